/*
 * Sends a Stripe payment for an order and fetches the Stripe list for a mode. Each request posts
 * either the server's bean or an error bean from getErrorBean to its own LiveData.
 */
package com.calratec.customer.ui.payment.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.StripeBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class StripeViewModel : BaseViewModel() {
    val stripPayData = MutableLiveData<BaseBean>()
    val stripPayList = MutableLiveData<StripeBean>()
    /**
     * The nullable source, card and mode are passed to payStripe as they are.
     */
    fun stripPay(orderId : String, source : String?, card : String?, mode : String?) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi
                .payStripe(orderId, source, card, mode), Consumer {
                stripPayData.postValue(it)
            }, Consumer {
                stripPayData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }
    /**
     * Results go to stripPayList, separate from payment results, so the two requests do not
     * overwrite each other's observers.
     */
    fun stripListData(mode: String?) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi
                .getStripeList(mode), Consumer {
                stripPayList.postValue(it)
            }, Consumer {
                stripPayList.postValue(getErrorBean(it, StripeBean::class.java))
            })
    }
}
