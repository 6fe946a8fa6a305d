/*
 * Loads the settings base data for the region picker into a single LiveData. A failed request
 * posts the bean that getErrorBean builds instead, so observers get a value either way.
 */
package com.calratec.customer.ui.account.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class RegionSelectViewModel : BaseViewModel() {
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()


    fun getSettingBaseData() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
