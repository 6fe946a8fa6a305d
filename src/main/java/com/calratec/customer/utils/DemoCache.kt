package com.calratec.customer.utils

import android.content.Context

/**
 * The application context and the signed-in IM account, for the chat classes. App sets the context
 * at start.
 */
object DemoCache {

    private lateinit var appContext: Context
    private var account: String? = null

    @JvmStatic
    fun getContext(): Context = appContext

    @JvmStatic
    fun setContext(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun setAccount(account: String) {
        this.account = account
    }
}
