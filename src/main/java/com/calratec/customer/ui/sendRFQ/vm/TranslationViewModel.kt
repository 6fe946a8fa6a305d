/*
 * Asks the server to translate a text from one language id to another and posts the response, or
 * an error bean, to translationDate. Before posting a successful response, it appends the source
 * text under the source language id. Observers then receive one list that covers the original
 * language as well as the translations.
 */
package com.calratec.customer.ui.sendRFQ.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.TranslateBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class TranslationViewModel : BaseViewModel() {

    val translationDate: MutableLiveData<TranslateBean> = MutableLiveData()

    fun translation(from_language_id: Int?, text: String, to_language_id: Int?) {
        Log.i("打印", "开始翻译 from_language_id: $from_language_id  to_language_id: $to_language_id  text: ${text}")
        rxHttpSubscribe(RetrofitClient.getServerApi().languageTranslate(text, from_language_id.toString(), to_language_id.toString()), Consumer {
            // Append the source text itself so the result covers the original language too
            it.results?.add(TranslateBean.ResultsBean().apply {
                language_id = from_language_id!!
                this.text = text
            })
            // The post comes after the source entry is appended, so observers see it. Example:
            // translating from language 1 to language 2 yields results for 2 and then 1.
            translationDate.postValue(it)
            Log.i("打印", "翻译结果 reslut  ${Gson().toJson(it)}")
        }, Consumer {
            Log.i("打印", "翻译结果 err $it")
            translationDate.postValue(getErrorBean(it, TranslateBean::class.java))
        })
    }
}
