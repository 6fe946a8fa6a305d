/*
 * Bundles nullable share content; imageBitmap is left out of equals and copy.
 */
package com.calratec.customer.bean.local

import android.graphics.Bitmap

data class ShareParams(
        val title: String?,
        val content: String?,
        val imageUrl: String?,
        val url: String?
) {
    var imageBitmap: Bitmap? = null
}
