/*
 * Looks up the file path behind a content Uri by querying the MediaStore DATA column. The String
 * overload parses its argument and delegates to the Uri version.
 */
package com.calratec.customer.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object ProviderUtil {

    fun getImageUriPath(context: Context, uri: Uri): String? {
        val cursor = context.contentResolver.query(
            uri, arrayOf(
                MediaStore.Images.Media.DATA
            ), null, null, null
        )
        val list = arrayListOf<String>()
        cursor?.let {
            while (cursor.moveToNext()) {
                for (i in 0 until cursor.columnCount) {
                    // Every column of every row is collected, but only the first value is
                    // returned. A null cursor or an empty result gives null.
                    list.add(cursor.getString(i))
                }
            }
            cursor.close()
        }
        return if (list.size > 0) list[0] else null
    }

    fun getImageUriPath(context: Context, uri: String): String? {
        return getImageUriPath(context, Uri.parse(uri))
    }

}
