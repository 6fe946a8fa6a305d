/*
 * Holds one country entry for a picker list with a name, an optional number, a sort key and a
 * code, and computes a cleaned-up number once, when the object is created.
 */
package com.calratec.customer.bean.cloud

import android.graphics.drawable.Drawable
import kotlin.text.Regex

open class CountryModel(
    var countryName: String,//姓名
    var countryNumber: String?,//号码
    var countrySortKey: String,//显示数据拼音的首字母
    var countryCode: String//值  例如    86
) {
    var contactPhoto: Drawable? = null//头像
    var simpleCountryNumber: String? = null//去掉特殊部分后的号码

    init {
        if (countryNumber != null) {
            // Removes every hyphen and whitespace character, so "+86 10-1234" becomes "+8610 1234"
            // without spaces, i.e. "+86101234"; later changes to countryNumber do not update this
            // value.
            simpleCountryNumber = countryNumber!!.replace(Regex("\\-|\\s"), "")
        }
    }
}
