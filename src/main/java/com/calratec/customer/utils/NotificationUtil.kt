/*
 * Shows Android toasts from a Context that may be null. The extension functions do the work and
 * silently skip a null receiver. The top-level wrappers give Java callers the same calls under JVM
 * names.
 */
package com.calratec.customer.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context?.toastShort(message:String?) {
    if (this!=null) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

fun Context?.toastShort(@StringRes resId: Int) {
    if (this!=null) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
    }
}

fun Context?.toastLong(message:String) {
    if (this!=null) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

@JvmName("toastShortOf")
fun toastShort(context: Context?, message: String?) = context.toastShort(message)

/**
 * Sharing the JVM name with the String overload compiles because the parameter types differ.
 */
@JvmName("toastShortOf")
fun toastShort(context: Context?, @StringRes resId: Int) = context.toastShort(resId)

@JvmName("toastLongOf")
fun toastLong(context: Context?, message: String) = context.toastLong(message)
