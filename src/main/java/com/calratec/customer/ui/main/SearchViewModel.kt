/*
 * Fetches the server settings through rxHttpSubscribe and posts them to keywordsData. A failure is
 * turned into a SettingBean by getErrorBean and posted to the same LiveData, so observers see both
 * outcomes in one place.
 */
package com.calratec.customer.ui.main

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.SettingBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SearchViewModel: BaseViewModel() {
    val keywordsData = MutableLiveData<SettingBean>()

    fun getKeywords(){
        rxHttpSubscribe(this,RetrofitClient.getServerApi()!!.getSettings(),Consumer {
            keywordsData.postValue(it)
        },Consumer {
            keywordsData.postValue(this.getErrorBean(it,SettingBean::class.java))
        })
    }
}
