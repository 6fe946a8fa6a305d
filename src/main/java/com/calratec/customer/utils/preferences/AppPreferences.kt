/*
 * Stores account, login, language, payment and session values in one private SharedPreferences
 * file, exposing each as a typed Kotlin property whose getter and setter go straight through the
 * Preferences helpers. Keys come from PreferencesKey, and every write is committed before the
 * setter returns. One shared instance is created lazily in the companion and reached through
 * instance or getInstance(), so all callers read and write the same file.
 */
package com.calratec.customer.utils.preferences

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.calratec.customer.App
import com.calratec.customer.StaticData

class AppPreferences : Preferences() {

    /**
     * Looks the file up through the application object on every access instead of holding a
     * reference; MODE_PRIVATE keeps the file readable only by this app.
     */
    override val preference: SharedPreferences
        get() = App.instance.getSharedPreferences(PreferencesKey.preferencesName, MODE_PRIVATE)

    /**
     * Every String property here returns an empty string until a value has been written under its
     * key.
     */
    var token: String
        get() = getString(PreferencesKey.keyToken, "")
        set(value) = setString(PreferencesKey.keyToken, value)

    var headerImage: String
        get() = getString(PreferencesKey.keyHeaderImage, "")
        set(value) = setString(PreferencesKey.keyHeaderImage, value)


    var userName: String
        get() = getString(PreferencesKey.keyUserName, "")
        set(value) = setString(PreferencesKey.keyUserName, value)

    var companyName: String
        get() = getString(PreferencesKey.keyCompanyName, "")
        set(value) = setString(PreferencesKey.keyCompanyName, value)

    var phone: String
        get() = getString(PreferencesKey.keyPhone, "")
        set(value) = setString(PreferencesKey.keyPhone, value)

    var callingCode: String
        get() = getString(PreferencesKey.keyCallingCode, "")
        set(value) = setString(PreferencesKey.keyCallingCode, value)

    var imAccID: String
        get() = getString(PreferencesKey.keyIMAccID, "")
        set(value) = setString(PreferencesKey.keyIMAccID, value)

    var imToken: String
        get() = getString(PreferencesKey.keyIMToken, "")
        set(value) = setString(PreferencesKey.keyIMToken, value)

    /**
     * Defaults to false until a value is stored.
     */
    var first: Boolean
        get() = getBoolean(PreferencesKey.keyFirst, false)
        set(value) = setBoolean(PreferencesKey.keyFirst, value)

    var language: String
        get() = getString(PreferencesKey.keyLanguage, "")
        set(value) = setString(PreferencesKey.keyLanguage, value)

    /**
     * Reads 0L when no customer id has been stored.
     */
    var customID: Long
        get() = getLong(PreferencesKey.keyCustomerID, 0L)
        set(value) = setLong(PreferencesKey.keyCustomerID, value)

    /**
     * The fallback is worked out on each read, and a stored value always takes precedence; with
     * nothing stored, a settings default_currency of "USD" yields "USD", while a null or blank one
     * yields "CNY".
     */
    var currency: String
        get() {
            val defaultCurrency=if(!StaticData.settingsBaseBean.default_currency.isNullOrBlank()){
                StaticData.settingsBaseBean.default_currency
            }else "CNY"
            return getString(PreferencesKey.keyCurrency,defaultCurrency )
        }
        set(value) = setString(PreferencesKey.keyCurrency, value)


    var languageCode: String
        get() = getString(PreferencesKey.keyAppLanguageCode, "")
        set(value) = setString(PreferencesKey.keyAppLanguageCode, value)

    var languageCountry: String
        get() = getString(PreferencesKey.keyAppLanguageCountry, "")
        set(value) = setString(PreferencesKey.keyAppLanguageCountry, value)

    var isLogin: Boolean
        get() = getBoolean(PreferencesKey.keyIsLogin, false)
        set(value) = setBoolean(PreferencesKey.keyIsLogin, value)

    /**
     * Reads 0 when nothing has been stored.
     */
    var referrerId: Int
        get() = getInt(PreferencesKey.keyReferrerId, 0)
        set(value) = setInt(PreferencesKey.keyReferrerId, value)

    var chequePaymentStatus: Boolean
        get() = getBoolean(PreferencesKey.chequePaymentStatus, false)
        set(value) = setBoolean(PreferencesKey.chequePaymentStatus, value)

    var defaultPaymentCode: String
        get() = getString(PreferencesKey.defaultPaymentCode, "")
        set(value) = setString(PreferencesKey.defaultPaymentCode, value)

    var defaultPaymentName: String
        get() = getString(PreferencesKey.defaultPaymentName, "")
        set(value) = setString(PreferencesKey.defaultPaymentName, value)

    fun getIsLogin(): Boolean = isLogin

    fun setIsLogin(value: Boolean) { isLogin = value }

    companion object {
        private var preferences: AppPreferences? = null

        /**
         * Without this JVM name the property getter would compile to getInstance(), clashing with
         * the function below; Java sees it as instance() instead.
         */
        @get:JvmName("instance")
        val instance: AppPreferences get() = getInstance()

        /**
         * Builds the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): AppPreferences {
            if (preferences == null) {
                preferences = AppPreferences()
            }
            return preferences ?: throw NullPointerException()
        }

    }

}
