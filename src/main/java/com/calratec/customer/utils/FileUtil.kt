/*
 * Groups image file helpers: writing a Bitmap as JPEG, turning a file: image Uri from an Intent
 * into a MediaStore content Uri, creating an empty camera file, and summing the bytes under a
 * folder. Only rootPath is shared; it is a fixed folder on external storage used as the default
 * save location.
 */
package com.calratec.customer.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    val rootPath =
        Environment.getExternalStorageDirectory().absolutePath + File.separator + "OpenCart"

    fun saveFile(file: File) {
        file.mkdirs()
    }

    fun saveImage(bitmap: Bitmap, fileName: String): File? {
        return saveImage(bitmap, rootPath, fileName)
    }

    /**
     * Writes at JPEG quality 80, and use closes the stream even if compress throws. The File is
     * returned whether or not the write succeeded, because errors are only logged.
     */
    fun saveImage(bitmap: Bitmap, path: String, fileName: String): File? {
        val folder = File(rootPath)
        if (!folder.exists()) folder.mkdirs()
        val file = File(path, fileName)
        try {
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                bos.flush()
            }
        } catch (e: Exception) {
            LogUtil.d("fileError", e.message)
        }
        return file
    }

    fun getUri(context: Context, intent: Intent): Uri? {
        var uri = intent.data
        val type = intent.type
        if (uri != null && type != null) {
            val scheme = uri.scheme
            if (scheme == "file") {
                if (type.contains("image/")) {
                    val filePath = uri.encodedPath
                    if (filePath != null) {
                        val imagePath = Uri.decode(filePath)
                        val cr = context.contentResolver
                        val buff = StringBuffer()
                        buff.append("(").append(MediaStore.Images.ImageColumns.DATA)
                            .append("=?").append(")")
                        val cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                                MediaStore.Images.ImageColumns._ID
                            ), buff.toString(), arrayOf(imagePath), null
                        )
                        var index = 0
                        if (cursor != null) {
                            cursor.moveToFirst()
                            // Keeps the _ID of the last matching row, and index stays 0 when
                            // nothing matches.
                            while (!cursor.isAfterLast) {
                                index = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                                cursor.moveToNext()
                            }
                            cursor.close()
                            if (index != 0) {
                                val uri_temp = Uri
                                    .parse("content://media/external/images/media/$index")
                                if (uri_temp != null) {
                                    uri = uri_temp
                                }
                            }
                        }
                    }
                }
            }
        }
        return uri
    }

    fun createImageFile(context: Context): File? {
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "camera_$timeStamp"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var image: File? = null
        try {
            // createTempFile puts random digits between the prefix and the suffix, so calls in the
            // same millisecond still get distinct names. A null storageDir falls back to the
            // system temp directory, and an IOException yields null.
            image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",  /* suffix */
                storageDir /* directory */
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * 传入文件夹，返回文件夹大小
     *
     * @param file ：File类型
     * @return value
     */
    fun getFolderSize(file: File): Long {
        // Adds file lengths and recurses into subfolders: a 100-byte file plus a subfolder holding
        // 50 bytes gives 150. If listFiles returns null, the catch returns the sum so far.
        var size = 0L
        try {
            val files = file.listFiles()
            for (value in files) {
                size = if (value.isDirectory) {
                    size + getFolderSize(value)
                } else {
                    size + value.length()
                }
            }
        } catch (e: Exception) {
        }
        return size
    }
}
