package com.calratec.customer.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class MarketTools private constructor() {

    /** Opens the store page of [appPackageName] in the store app [marketPackageName]. */
    fun startMarket(context: Context, appPackageName: String, marketPackageName: String) {
        // NEW_TASK lets a non-activity context start it. If no installed activity in that store
        // package handles the Intent, startActivity throws ActivityNotFoundException.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
                .setPackage(marketPackageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    companion object {
        private val tools = MarketTools()

        @JvmStatic
        fun getTools(): MarketTools? = tools
    }
}
