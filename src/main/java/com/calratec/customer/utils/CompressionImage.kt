package com.calratec.customer.utils

import android.graphics.BitmapFactory
import java.io.File
import kotlin.math.max

object CompressionImage {
    /**
     * Subsamples the image at [srcPath] to at most 1280 px a side and saves it as JPEG through
     * FileUtil.saveImage under [fileName] + ".jpg". A file that doesn't decode is returned as is.
     */
    fun compressImage(srcPath: String, fileName: String): File {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(srcPath, options)
        var sample = 1
        while (max(options.outWidth, options.outHeight) / sample > 1280) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(srcPath, options) ?: return File(srcPath)
        val file = FileUtil.saveImage(bitmap, "$fileName.jpg")!!
        bitmap.recycle()
        return file
    }
}
