/*
 * Loads the business category content and submits a chosen category selection, publishing each
 * server result to LiveData for the screen to observe. Both requests go through rxHttpSubscribe,
 * and getErrorBean turns each failure into a bean of the same type, so observers read success and
 * error from one stream.
 */
package com.calratec.customer.ui.welcome.business

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.BusinessContentBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class BusinessViewMode : BaseViewModel() {

    /**
     * Receives the fetched content, or an error bean of the same class when the request fails.
     */
    val businessContentData: MutableLiveData<BusinessContentBean> = MutableLiveData()

    //提交分类
    val businessPutDate: MutableLiveData<BaseBean> = MutableLiveData()


    fun getTypeContent() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getBusinessContent(),
            Consumer {
                businessContentData.postValue(it)
            },
            Consumer {
                businessContentData.postValue(
                    getErrorBean(
                        it,
                        BusinessContentBean::class.java
                    )
                )
            }
        )
    }

    /**
     * Sends type and ids unchanged to putBusinessContent; the reply, or its error bean, lands in
     * businessPutDate.
     */
    fun postTypeContent(type: String, ids: String) {
        Log.i("打印", "提交分类:type= " + type + "  ids=" + ids)
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.putBusinessContent(type, ids),
            Consumer {
                businessPutDate.postValue(it)
                Log.i("打印", "提交分类:" + Gson().toJson(it))
            },
            Consumer {
                businessPutDate.postValue(
                    getErrorBean(
                        it,
                        BaseBean::class.java
                    )
                )
                Log.i("打印", "提交分类err:" + it)
            }
        )
    }
}
