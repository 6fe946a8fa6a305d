/*
 * Adds a sort token and a group letter to CountryModel; the constructor throws if name, sort key
 * or code is null.
 */
package com.calratec.customer.bean.cloud

class CountrySortModel(name: String?, number: String?, countrySortKey: String?, countryCode: String?) : CountryModel(name!!, number, countrySortKey!!, countryCode!!) {
    var sortToken: CountrySortToken = CountrySortToken()
    var sortLetters: String? = null  //显示数据拼音的首字母
}
