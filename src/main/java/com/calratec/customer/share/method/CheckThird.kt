/*
 * Tells whether an app package is installed by asking PackageManager for its info. A
 * NameNotFoundException counts as not installed.
 */
package com.calratec.customer.share.method

import android.content.Context
import android.content.pm.PackageManager

object CheckThird {
    fun isPackageExisted(c: Context, targetPackage: String?): Boolean {
        val pm: PackageManager = c.packageManager
        try {
            // A null package name skips the lookup, so the method returns true.
            if (targetPackage != null) {
                pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }
}
