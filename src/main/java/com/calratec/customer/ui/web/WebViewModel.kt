/*
 * Fetches seller details over Retrofit and posts the outcome to sellerData, which WebActivity
 * observes.
 */
package com.calratec.customer.ui.web

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.SellerMessageBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class WebViewModel : BaseViewModel() {
    /**
     * Carries both outcomes. A failed request posts an error bean built from the throwable, so
     * observers must check errorCode.
     */
    val sellerData = MutableLiveData<SellerMessageBean>()
    fun getSellerDetail(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSellerMessage(id), Consumer {
            // postValue allows delivery from a background thread.
            sellerData.postValue(it)
        }, Consumer {
            sellerData.postValue(getErrorBean(it, SellerMessageBean::class.java))
        })
    }
}
