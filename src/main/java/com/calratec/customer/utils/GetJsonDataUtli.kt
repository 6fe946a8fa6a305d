/*
 * Loads the bundled country.json asset as one UTF-8 string; any failure is printed and returned as
 * null rather than thrown.
 */
package com.calratec.customer.utils

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.util.Scanner

object GetJsonDataUtli {

    /**
     * 读取 assets 中的 country.json
     */
    fun getOriginalFundData(context: Context): String? {
        try {
            return convertStreamToString(context.assets.open("country.json"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun convertStreamToString(`is`: InputStream?): String? {
        var s: String? = null
        try {
            // The "\\A" delimiter matches only at the start of input, so one next() returns the
            // whole stream; an empty file leaves the result null.
            val scanner = Scanner(`is`, "UTF-8").useDelimiter("\\A")
            if (scanner.hasNext()) {
                s = scanner.next()
            }
            `is`!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return s
    }
}
