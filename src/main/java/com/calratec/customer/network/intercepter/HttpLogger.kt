package com.calratec.customer.network.intercepter

import com.calratec.customer.utils.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

/** Sends OkHttp's request and response log lines to LogUtil. */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtil.d("HttpLogger", message)
    }
}
