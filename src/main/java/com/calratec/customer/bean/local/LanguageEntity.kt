/*
 * Pairs a Language value with a nullable drawable image.
 */
package com.calratec.customer.bean.local

import android.graphics.drawable.Drawable
import com.calratec.customer.enums.Language

data class LanguageEntity(
    val language: Language,
    val imageRes: Drawable?
)
