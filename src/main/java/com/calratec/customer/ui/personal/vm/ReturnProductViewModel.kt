/*
 * Loads the return list and the detail of a single return, each into its own LiveData. Every
 * LiveData receives either the server bean or an error bean from getErrorBean, so list and detail
 * screens can observe them independently.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.OrderReturnBean
import com.calratec.customer.bean.cloud.OrderReturnDetailBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ReturnProductViewModel : BaseViewModel() {

    val returnListData = MutableLiveData<OrderReturnBean>()
    fun getReturnList() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReturnList(), Consumer {
            returnListData.postValue(it)
        }, Consumer {
            returnListData.postValue(getErrorBean(it, OrderReturnBean::class.java))
        })
    }

    val returnDetailData = MutableLiveData<OrderReturnDetailBean>()
    /**
     * id selects which return getReturnDetail asks the server for. The result replaces whatever
     * returnDetailData held before.
     */
    fun getReturnDetail(id:Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReturnDetail(id), Consumer {
            returnDetailData.postValue(it)
        }, Consumer {
            returnDetailData.postValue(getErrorBean(it, OrderReturnDetailBean::class.java))
        })
    }


}
