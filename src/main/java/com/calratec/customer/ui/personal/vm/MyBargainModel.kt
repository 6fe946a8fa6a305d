/*
 * Fetches the bargain list on each call to getBargainList and posts the reply, or on failure a
 * BargainListBean made by getErrorBean, to bargainListData. Unlike the other view models here, it
 * subscribes through rxSubscribe rather than rxHttpSubscribe.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BargainListBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxSubscribe
import io.reactivex.functions.Consumer

class MyBargainModel : BaseViewModel() {

    val bargainListData = MutableLiveData<BargainListBean>()

    fun getBargainList() {
        rxSubscribe(this, RetrofitClient.serverApi.getBargain(), Consumer {
            bargainListData.postValue(it)
        }, Consumer {
            bargainListData.postValue(getErrorBean(it, BargainListBean::class.java))
        })
    }
}
