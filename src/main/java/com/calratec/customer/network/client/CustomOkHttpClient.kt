/*
 * Builds one shared OkHttpClient on first use and returns it from getClient thereafter. The client
 * carries an interceptor that adds JSON accept, client, version, language, currency and
 * access-token headers and swaps in a custom User-Agent. Body-level logging is added only when
 * AppConfig.debug is set. Both timeouts are 15 seconds, and connection failures are retried.
 */
package com.calratec.customer.network.client

import android.os.Build
import com.calratec.customer.App
import com.calratec.customer.AppConfig
import com.calratec.customer.network.intercepter.HttpLogger
import com.calratec.customer.utils.preferences.AppPreferences
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 自定义的okhttpclient
 */
class CustomOkHttpClient {
    companion object {
        private var okHttpClient : OkHttpClient? = null
        fun getClient() : OkHttpClient {
            if (okHttpClient == null){
                create()
            }
            return okHttpClient!!
        }
        private fun create(){
            val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            // Built once with the client, so the version name and device fields are fixed when the
            // client is created, giving a value shaped like
            // milan-Android/<versionName>(<brand>-<model>;Android<release>).
            val userAgent = "milan-Android/" + App.instance.versionName + "(" + Build.BRAND + "-" + Build.MODEL + ";" + "Android" + Build.VERSION.RELEASE + ")"
            val headerInterceptor = Interceptor { chain ->
                val original = chain.request()
                // Preferences are read inside the lambda, so each request carries the language,
                // currency and token current when it is sent, not when the client was built.
                val builder = original.newBuilder()
                    .addHeader("accept", "application/json")
                    .addHeader("client", "android_customer")
                    .addHeader("version", "3.8.4")
                    .addHeader("language", AppPreferences.instance.language)
                    .addHeader("currency", AppPreferences.instance.currency)
                    .addHeader("access-token", AppPreferences.instance.token)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent) // 替换为自定义的 User-Agent

                chain.proceed(builder.build())
            }
            val okBuilder = OkHttpClient.Builder()
            okBuilder.addInterceptor(headerInterceptor)
            if(AppConfig.debug){
                // As a network interceptor it runs after the header interceptor, so logged
                // requests show the added headers.
                okBuilder.addNetworkInterceptor(loggingInterceptor)
            }
            okBuilder.retryOnConnectionFailure(true)
            okBuilder.readTimeout(15, TimeUnit.SECONDS)
            okBuilder.connectTimeout(15,TimeUnit.SECONDS)
            okHttpClient = okBuilder.build()
        }
    }

}
