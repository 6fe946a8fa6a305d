/*
 * Gives subclasses typed read and write helpers over a SharedPreferences they supply through
 * preference. Reads hand back the caller's default for keys that were never written. Each write
 * opens a fresh editor and calls commit(), which saves synchronously on the calling thread; its
 * boolean result is ignored.
 */
package com.calratec.customer.utils.preferences

import android.content.SharedPreferences

abstract class Preferences {

    /**
     * Read again on every helper call, so a subclass may compute it in a getter.
     */
    abstract val preference: SharedPreferences

    protected fun getInt(key: String, defaultValue: Int): Int {
        return preference.getInt(key, defaultValue)
    }

    protected fun setInt(key: String, value: Int) {
        preference.edit().putInt(key, value).commit()
    }

    protected fun getLong(key: String, defaultValue: Long): Long {
        return preference.getLong(key, defaultValue)
    }

    protected fun setLong(key: String, value: Long) {
        preference.edit().putLong(key, value).commit()
    }

    protected fun getString(key: String, defaultValue: String): String {
        return preference.getString(key, defaultValue)!!
    }

    protected fun setString(key: String, value: String) {
        preference.edit().putString(key, value).commit()
    }

    protected fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preference.getBoolean(key, defaultValue)
    }

    protected fun setBoolean(key: String, value: Boolean) {
        preference.edit().putBoolean(key, value).commit()
    }

}
