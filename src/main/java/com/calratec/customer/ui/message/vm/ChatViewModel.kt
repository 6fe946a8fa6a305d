/*
 * Loads help categories from the server in two steps and publishes each result to a LiveData.
 * doubt1 fetches the top-level categories and doubt2 fetches the content for one category id. Both
 * success and failure post a HelpCategoriesBean, with failures built by getErrorBean, so observers
 * handle a single type. postValue lets the callbacks deliver from any thread.
 */
package com.calratec.customer.ui.message.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.HelpCategoriesBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ChatViewModel : BaseViewModel() {


    val doubt1Data = MutableLiveData<HelpCategoriesBean>()
    val doubtContentData = MutableLiveData<HelpCategoriesBean>()

    fun doubt1() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getHelpCategory1(), Consumer {
            doubt1Data.postValue(it)
        }, Consumer {
            doubt1Data.postValue(
                this.getErrorBean(
                    it,
                    HelpCategoriesBean::class.java
                )
            )
        })
    }

    fun doubt2(id:Int) {
        Log.i("打印", "获取问题二级分类 id=$id")
        rxHttpSubscribe(
            this,
            RetrofitClient.getServerApi().getHelpCategoryContent(id),
            Consumer {
                // Converts the whole response to JSON on every success, only so it can be logged.
                Log.i("打印", "获取问题二级分类 doubt2: ${Gson().toJson(it)}")
                doubtContentData.postValue(it)
            },
            Consumer {
                doubtContentData.postValue(
                    this.getErrorBean(
                        it,
                        HelpCategoriesBean::class.java
                    )
                )
            }
        )
    }


}
