/*
 * Fetches reward data from getMyReward and exposes it through one LiveData. Observers get either
 * the parsed response or, on failure, the bean that getErrorBean builds, so they must tell the two
 * apart from the bean itself.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.RewardBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MyRewardViewModel : BaseViewModel() {

    val myRewardData = MutableLiveData<RewardBean>()

    /**
     * 获取我的奖励
     */
    fun getReward() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getMyReward(), Consumer {
            myRewardData.postValue(it)
        }, Consumer {
            myRewardData.postValue(getErrorBean(it, RewardBean::class.java))
        })
    }
}
