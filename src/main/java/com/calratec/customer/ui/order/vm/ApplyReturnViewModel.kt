/*
 * Submits a product return and loads the list of return reasons from the server, handing each
 * result to a LiveData that the screen observes. Each call runs through rxHttpSubscribe, bound to
 * this view model. On failure, getErrorBean builds a bean of the expected type from the error, so
 * observers receive one value per call and must tell success from failure by the bean's contents.
 */
package com.calratec.customer.ui.order.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.ReturnReasonBean
import com.calratec.customer.bean.cloud.SaveReturnBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ApplyReturnViewModel : BaseViewModel() {
    val returnData = MutableLiveData<SaveReturnBean>()
    val reasonData = MutableLiveData<ReturnReasonBean>()


    /**
     * All arguments go to the API unchanged, including comment, whether or not it is null.
     */
    fun createReturn(orderProductId:Int,telephone:String,opened:Int,quantity:Int,returnReasonId:Int,comment:String?) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.createReturn(orderProductId,telephone,opened,quantity,returnReasonId,comment),
            onSuccess = Consumer { returnData.postValue(it) },
            fail = Consumer {
                returnData.postValue(
                    getErrorBean(
                        it,
                        SaveReturnBean::class.java
                    )
                )
            }
        )

    }

    fun getReason() {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.getReturnReasons(),
            onSuccess = Consumer {
                reasonData.postValue(it)
            },
            fail = Consumer {
                reasonData.postValue(
                    getErrorBean(
                        it,
                        ReturnReasonBean::class.java
                    )
                )
            }
        )
    }
}
