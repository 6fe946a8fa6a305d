package com.calratec.customer.ui.cart.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CommentViewModel : BaseViewModel() {
    val checkoutData = MutableLiveData<CheckoutBean>()

    fun updateCheckout(type: String,value: String, seller_zone_id: Int?, seller_id: Int?) {
        // The API takes the ids first and type and value last, the reverse of this method's
        // order; a failure posts the getErrorBean result to checkoutData.
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.updateCheckout(seller_zone_id, seller_id,type,value),
            Consumer { bean: CheckoutBean ->
                checkoutData.postValue(bean)
            },
            Consumer { e: Throwable -> checkoutData.postValue(getErrorBean(e, CheckoutBean::class.java)) }
        )
    }
}
