/*
 * Wraps click handling so that the action runs only for a logged-in user; otherwise the click
 * opens SignInActivity.
 */
package com.calratec.customer.utils

import android.content.Intent
import android.view.View
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.utils.preferences.AppPreferences

fun View.setOnCheckLoginClickListener(click: () -> Unit) {
    setOnClickListener {
        // Checked on each click, so a login made after the listener was set takes effect.
        if (AppPreferences.instance.getIsLogin()) {
            click()
        } else {
            context.startActivity(Intent(context, SignInActivity::class.java))
        }
    }
}

/**
 * The extension above compiles to the same static signature, so this needs its own JVM name.
 */
@JvmName("setOnCheckLoginClickListenerOf")
fun setOnCheckLoginClickListener(view: View, click: () -> Unit) = view.setOnCheckLoginClickListener(click)
