/*
 * Loads a page of available coupons and claims a coupon by id, each call feeding one LiveData that
 * carries either the server reply or the bean built from the error.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.TakeCouponBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class TakeCouponViewModel : BaseViewModel() {
    val takeData = MutableLiveData<TakeCouponBean>()
    val resultData = MutableLiveData<BaseBean>()

    fun getAllCoupons(page: Int) {
        // Pages are fetched with a fixed size of 20; the page argument is passed through
        // unchanged.
        rxHttpSubscribe(RetrofitClient.getServerApi().getAllCoupons(
            page,
            20
        ),
            Consumer { t -> takeData.postValue(t) },
            Consumer { e -> takeData.postValue(e.getErrorBean(TakeCouponBean::class.java)) })
    }


    fun takeCoupon(id: Int) {
        rxHttpSubscribe(RetrofitClient.getServerApi().takeCoupon(id),
                Consumer { t -> resultData.postValue(t) },
                Consumer { e -> resultData.postValue(e.getErrorBean(BaseBean::class.java)) })
    }
}
