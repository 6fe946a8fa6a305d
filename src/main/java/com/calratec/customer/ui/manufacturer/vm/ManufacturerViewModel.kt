/*
 * Loads one page of manufacturers, twenty per request, and posts either outcome into a single
 * LiveData, so observers get data and errors through one stream.
 */
package com.calratec.customer.ui.manufacturer.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.ManufacturerBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ManufacturerViewModel : BaseViewModel() {

    val manufacturerData: MutableLiveData<ManufacturerBean> = MutableLiveData()

    fun getManufacturers(page: Int) {
        rxHttpSubscribe(this,
                RetrofitClient.serverApi.getManufacturers(page, 20),
                Consumer {
                    manufacturerData.postValue(it)
                },
                Consumer {
                    // Failures still post a ManufacturerBean, which getErrorBean builds from the
                    // throwable.
                    manufacturerData.postValue(getErrorBean(it, ManufacturerBean::class.java))
                }
        )
    }
}
