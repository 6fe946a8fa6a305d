/*
 * Sends a check-in and reads the check-in state through the server API, publishing success and
 * error beans through the same LiveData for each call.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.CheckinBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxSubscribe

import io.reactivex.functions.Consumer

class SignViewModel : BaseViewModel() {
    val addCheckData = MutableLiveData<BaseBean>()
    val checkData = MutableLiveData<CheckinBean>()

    fun addCheckin() {
        rxSubscribe(RetrofitClient.getServerApi().addCheckin(""),
                Consumer<BaseBean> { t -> addCheckData.postValue(t) },
                Consumer<Throwable> { e -> addCheckData.postValue(e.getErrorBean(BaseBean::class.java)) })
    }

    /**
     * The success Consumer accepts a nullable CheckinBean, so checkData may receive null as well
     * as a bean; observers must handle both.
     */
    fun getChieckIn() {
        rxSubscribe(
            RetrofitClient.getServerApi().getCheckin(),
            Consumer<CheckinBean?> { t -> checkData.postValue(t) },
            Consumer<Throwable> { e -> checkData.postValue(e.getErrorBean(CheckinBean::class.java)) })
    }
}
