/*
 * Holds the file name and the key strings under which AppPreferences stores each value; renaming a
 * string here leaves data already saved under the old key unreachable.
 */
package com.calratec.customer.utils.preferences

object PreferencesKey {
    const val preferencesName = "Account"

    const val keyToken = "Token"
    const val keyHeaderImage = "HeaderImage"

    const val keyUserName = "UserName"
    const val keyCompanyName = "CompanyName"
    const val keyPhone = "Phone"
    const val keyCallingCode = "calling_code"
    const val keyIMAccID = "IMAccID"
    const val keyIMToken = "IMToken"
    const val keyLanguage = "Language"
    const val keyFirst = "first"
    /**
     * Same string as keyLanguage, so both constants address one stored entry.
     */
    const val keyLanguageId = "Language"
    const val keyCustomerID = "CustomerID"
    const val keyCurrency = "Currency"
    const val keyAppLanguageCode = "LanguageCode"
    const val keyAppLanguageCountry = "LanguageCountry"
    const val keyIsLogin = "IsLogin"
    const val keyReferrerId = "ReferrerId"

    const val chequePaymentStatus="chequePaymentStatus"
    const val defaultPaymentCode="defaultPaymentCode"
    const val defaultPaymentName="defaultPaymentName"

}
