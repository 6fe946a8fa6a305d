/*
 * Gives countries index letters for grouping and filters a CountrySortModel list by a typed query.
 * A name, after passing through getSelling, or a sort key maps to its first character upper-cased,
 * or to "#" when that is not A–Z. search picks a dialing-code or text matching mode from the
 * query's first character and returns the matches in list order without duplicates.
 */
package com.calratec.customer.utils

import com.calratec.customer.bean.cloud.CountrySortModel
import java.util.Locale

class GetCountryNameSort {
    private val characterParser: CharacterParserUtil = CharacterParserUtil.getInstance()

    /**
     * Matches a run of one or more characters from U+4E00 to U+9FA5.
     */
    var chReg = "[\\u4E00-\\u9FA5]+"

    fun getSortLetter(name: String?): String {
        if (name == null) {
            return "#"
        }
        val selling = characterParser.getSelling(name)

        // getSelling must return at least one character, since substring(0, 1) throws on an empty
        // string.
        var sortString = selling.substring(0, 1).uppercase(Locale.CHINESE)
        // Only A–Z counts, so digits, punctuation and other scripts all become "#".
        if (sortString.matches("[A-Z]".toRegex())) {
            sortString = sortString.uppercase(Locale.CHINESE)
        } else {
            sortString = "#"
        }
        return sortString
    }

    fun getSortLetterBySortKey(sortKey: String?): String? {
        if (sortKey == null) {
            return null
        }
        // Trimming drops every character at or below a space, so a blank key gives null. Null
        // means no key, while "#" means a key starting with a non-letter.
        if ("" == sortKey.trim { it <= ' ' }) {
            return null
        }
        val sortString = sortKey.trim { it <= ' ' }.substring(0, 1).uppercase(Locale.CHINESE)
        if (sortString.matches("[A-Z]".toRegex())) {
            return sortString.uppercase(Locale.CHINESE)
        } else {
            return "#"
        }
    }

    fun search(str: String, list: List<CountrySortModel>): List<CountrySortModel> {
        val filterList = ArrayList<CountrySortModel>()

        // A query starting with a digit, "/" or "+" is treated as a number. Dashes and whitespace
        // are stripped before matching simpleCountryNumber, so "+44 20" becomes "+4420", while the
        // name is matched with the raw query.
        if (str.matches("^([0-9]|[/+]).*".toRegex())) {
            val simpleNumber = str.replace("\\-|\\s".toRegex(), "")
            for (model in list) {
                if (model.simpleCountryNumber == null || model.countryName == null) {
                    continue
                }
                if (model.simpleCountryNumber!!.contains(simpleNumber) || model.countryName.contains(
                        str
                    )
                ) {
                    // contains uses the model's equals and scans the list on each add, keeping one
                    // entry per equal model.
                    if (!filterList.contains(model)) {
                        filterList.add(model)
                    }
                }
            }

        } else {
            for (model in list) {
                if (model.countryNumber == null || model.countryName == null) {
                    continue
                }

                // Matching is case-insensitive against the name, the sort key with its spaces
                // removed, and both spellings in sortToken. The query keeps its spaces, so "united
                // k" can miss the sort key yet still match the name.
                if (model.countryName.lowercase(Locale.CHINESE)
                        .contains(str.lowercase(Locale.CHINESE)) || model.countrySortKey.lowercase(
                        Locale.CHINESE
                    )
                        .replace(" ", "").contains(str.lowercase(Locale.CHINESE)) || model.sortToken.simpleSpell.lowercase(
                        Locale.CHINESE
                    )
                        .contains(str.lowercase(Locale.CHINESE)) || model.sortToken.wholeSpell.lowercase(
                        Locale.CHINESE
                    )
                        .contains(str.lowercase(Locale.CHINESE))
                ) {
                    if (!filterList.contains(model)) {
                        filterList.add(model)
                    }
                }
            }
        }
        return filterList
    }
}
