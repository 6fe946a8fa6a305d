package com.calratec.customer.utils

import java.nio.charset.Charset

/**
 * Spells Chinese text by pinyin initials (e.g. "中国" -> "ZG") for A-Z sorting; other characters
 * are kept. Uses the GB2312 level-1 table, whose characters are ordered by pinyin.
 */
class CharacterParserUtil {

    fun getSelling(chs: String): String {
        val out = StringBuilder()
        for (c in chs) out.append(initial(c) ?: c)
        return out.toString()
    }

    private fun initial(c: Char): Char? {
        if (c.code < 0x80) return null
        val bytes = c.toString().toByteArray(GB2312)
        if (bytes.size != 2) return null
        val code = ((bytes[0].toInt() and 0xff) - 160) * 100 + ((bytes[1].toInt() and 0xff) - 160)
        if (code < SECTION_START[0] || code >= SECTION_END) return null
        return LETTERS[SECTION_START.indexOfLast { code >= it }]
    }

    companion object {
        private val GB2312 = Charset.forName("GB2312")
        // First GB2312 zone-position of each initial, in the order of LETTERS.
        private val SECTION_START = intArrayOf(
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249
        )
        private const val SECTION_END = 5590
        private const val LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ"
        private val instance = CharacterParserUtil()

        @JvmStatic
        fun getInstance(): CharacterParserUtil = instance
    }
}
