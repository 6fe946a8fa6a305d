/*
 * Adapts a Kotlin lambda to the upload SDK's cancellation interface by calling it on each check.
 */
package com.calratec.customer.network.client

import com.qiniu.android.storage.UpCancellationSignal

internal
class ImageUploadCancellationSignal(function: () -> Boolean) : UpCancellationSignal {
    private val function: () -> Boolean = function

    override fun isCancelled(): Boolean {
        return function()

    }

}
