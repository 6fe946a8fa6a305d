/*
 * Loads the user's coupons and applies a coupon to checkout, each reply going to its own LiveData.
 * Success and failure both post a bean of that LiveData's type, the failure one made by
 * getErrorBean from what the second callback receives.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.CheckoutBean
import com.calratec.customer.bean.cloud.CouponBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class CouponViewModel : BaseViewModel() {
    val couponData = MutableLiveData<CouponBean>()

    fun getAllCoupons() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getMyCoupons(), Consumer {
            couponData.postValue(it)
        }, Consumer {
            couponData.postValue(getErrorBean(it, CouponBean::class.java))
        })
    }

    val checkoutData = MutableLiveData<CheckoutBean>()

    fun updateCheckout(type: String, couponCode: String, seller_zone_id: Int?, seller_id: Int?) {
        // The arguments are reordered for the API call, with the zone and seller ids first; either
        // id may be null and is passed on as it is.
        rxHttpSubscribe(this, RetrofitClient.serverApi.updateCheckout(seller_zone_id, seller_id, type, couponCode), Consumer {
            checkoutData.postValue(it)
        }, Consumer {
            checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
        })
    }
}
