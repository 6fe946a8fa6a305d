/*
 * Lazily builds one Retrofit instance and the ServerApi created from it. The base URL is the
 * serverIP system property when set, otherwise ServerUrl.serverIP. Requests go through the shared
 * CustomOkHttpClient.
 */
package com.calratec.customer.network.client

import com.calratec.customer.network.config.ServerApi
import com.calratec.customer.network.config.ServerUrl
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
     private var retrofitInstance : Retrofit? = null

    val serverApi: ServerApi by lazy {
        retrofit.create(ServerApi::class.java)
    }

    /**
     * Renaming avoids a JVM signature clash with the getServerApi getter Kotlin generates for
     * serverApi.
     */
    @JvmName("serverApiOf")
    fun getServerApi(): ServerApi = serverApi

    private val retrofit: Retrofit
        get() {
            if (retrofitInstance == null) {
                // The second check inside the lock keeps two threads that both saw null from
                // building two instances.
                synchronized(RetrofitClient::class.java) {
                    if (retrofitInstance == null) {
                        retrofitInstance = Retrofit.Builder()
                                .baseUrl(System.getProperty("serverIP") ?: ServerUrl.serverIP)
                                .client(CustomOkHttpClient.getClient())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create())
                                .build()
                    }
                }
            }
            return retrofitInstance!!
        }

}
