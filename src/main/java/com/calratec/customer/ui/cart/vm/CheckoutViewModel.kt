/*
 * Loads checkout data, the default address and the order submission result into three separate
 * LiveData fields, routing each request through rxHttpSubscribe with this view model. Failures
 * post the getErrorBean result of the matching type to the same field, so observers receive one
 * value per reply. commitOrder also sends UpdateSellerCartResume on RxBus before posting its
 * PaymentInfo.
 */
package com.calratec.customer.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CheckoutViewModel : BaseViewModel() {
    val checkoutData = MutableLiveData<CheckoutBean>()
    val addressData = MutableLiveData<AddressBean>()
    val commitOrderData = MutableLiveData<PaymentInfo>()
    /**
     * Calls the same postOrder endpoint as CartViewModel.postOrder. Null ids are passed on
     * unchanged and appear as "null" in the log.
     */
    fun checkout(seller_zone_id: Int?, seller_id: Int?) {
        Log.i("打印","获取购物车结算数据 seller_zone_id: ${seller_zone_id}  seller_id: ${seller_id} ")
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.postOrder(seller_zone_id, seller_id),
            Consumer { bean: CheckoutBean -> checkoutData.postValue(bean) },
            Consumer { e: Throwable -> checkoutData.postValue(getErrorBean(e, CheckoutBean::class.java)) }
        )
    }

    fun getDefaultAddress() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAddress(), Consumer { bean: AddressBean ->
            addressData.postValue(bean)
        }, Consumer { e: Throwable ->
            addressData.postValue(getErrorBean(e, AddressBean::class.java))
        })
    }

    fun commitOrder(seller_zone_id: Int?, seller_id: Int?) {
        Log.i("打印","seller_zone_id: ${seller_zone_id}  seller_id: ${seller_id}")
        // The RxBus event goes out only on success, and a failed commit posts just the error bean.
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.commitOrder(seller_zone_id, seller_id), Consumer { bean: PaymentInfo ->
                RxBus.post(RxEvents.UpdateSellerCartResume())
                commitOrderData.postValue(bean)
            }, Consumer { e: Throwable ->
                commitOrderData.postValue(getErrorBean(e, PaymentInfo::class.java))
            }

        )
    }
}
