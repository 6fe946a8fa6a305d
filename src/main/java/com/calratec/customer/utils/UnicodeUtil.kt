package com.calratec.customer.utils

object UnicodeUtil {

    fun unicodeToString(unicode: String): String {
        var unicode = unicode
        unicode = unicode.replace("0x", "\\")
        val buffer = StringBuffer()
        val uniArray: Array<String> =  unicode.split("\\u").filter { it.isNotEmpty() }.toTypedArray()
        for (i in uniArray.indices) {
            // Every piece must be valid hex, otherwise NumberFormatException is thrown.
            val code: Int = Integer.parseInt(uniArray[i], 16)
            buffer.append(code.toChar())
        }
        return buffer.toString()
    }

    fun stringToUnicode(string: String): String {
            val buffer = StringBuffer()
            for (element  in string) {
                buffer.append("\\u" + Integer.toHexString(element.code))
            }
            return  buffer.toString().replace("\\\\", "0x")
    }
}
