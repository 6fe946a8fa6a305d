/*
 * Fetches a token and the settings from the server API and posts each outcome, success or error
 * alike, into a LiveData the UI observes; neither method returns anything, so results arrive only
 * through tokenData and settingsData.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.SettingBean
import com.calratec.customer.bean.cloud.TokenBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SettingsViewModel : BaseViewModel() {

    val tokenData = MutableLiveData<TokenBean>()
    val settingsData = MutableLiveData<SettingBean>()

    fun getToken(oldToken: String) {
        rxHttpSubscribe(RetrofitClient.getServerApi()
            .getToken(), Consumer { t: TokenBean ->
                t.oldToken = oldToken
                tokenData.postValue(t)
            },
                Consumer { e: Throwable ->
                    val error = e.getErrorBean(
                        TokenBean::class.java
                    )
                    // The caller's oldToken is set on the error bean as well, so an observer of
                    // tokenData can compare old and new token whichever path fires.
                    error.oldToken = oldToken
                    tokenData.postValue(error)
                })
    }

    fun getSettings() {
        rxHttpSubscribe(RetrofitClient.getServerApi()
                .getSettings(),
            Consumer { t -> settingsData.postValue(t) },
                    Consumer { e -> settingsData.postValue(e.getErrorBean(SettingBean::class.java)) })
    }


}
