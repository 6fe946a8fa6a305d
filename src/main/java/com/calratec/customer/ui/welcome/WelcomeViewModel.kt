/*
 * Holds three LiveData values, each filled by one network call through rxHttpSubscribe. On success
 * the server bean is posted, and on failure the value getErrorBean builds from the error for that
 * bean class is posted. postValue lets these callbacks deliver from any thread. WelcomeActivity
 * observes settingsBaseData.
 */
package com.calratec.customer.ui.welcome

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.SettingBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.bean.cloud.TokenBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class WelcomeViewModel : BaseViewModel() {
    val settingsData = MutableLiveData<SettingBean>()

    /**
     * 网站配置信息
     */
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

     val tokenData = MutableLiveData<TokenBean>()

    fun getToken() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getToken(), Consumer {
            tokenData.postValue(it)
        }, Consumer{
            tokenData.postValue(getErrorBean(it, TokenBean::class.java))
        })
    }

    fun getSettings() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSettings(), Consumer {
            settingsData.postValue(it)
        }, Consumer {
            settingsData.postValue(getErrorBean(it, SettingBean::class.java))
        })
    }

    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getSettingsBase(), Consumer {
            // Logs the full response as JSON through Gson before posting it.
            Log.i("打印", "获取网站配置信息 getSettingsBase: ${Gson().toJson(it)}")
            settingsBaseData.postValue(it)
        }, Consumer {
            Log.i("打印", "获取网站配置信息 getSettingsBaseErr: ${it}")
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
