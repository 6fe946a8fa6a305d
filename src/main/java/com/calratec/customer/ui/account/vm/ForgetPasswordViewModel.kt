/*
 * Runs the network calls for the password-reset screen: sending an SMS code, loading the settings
 * base data and resetting the password. Each method passes a server API call to rxHttpSubscribe
 * along with a success Consumer and an error Consumer. Both paths post to the same LiveData, so an
 * observer receives one value per call whether the call succeeded or failed.
 */
package com.calratec.customer.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ForgetPasswordViewModel : BaseViewModel() {
    val passwordData = MutableLiveData<BaseBean>()
    val verifyCodeData = MutableLiveData<BaseBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()
    fun resetPassword(telephone: String, callCode: String?, smsCode: String?, password: String?) {
        Log.i(
            "打印",
            "密码重置  telephone: ${telephone}  callCode:${callCode}"
        )
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.resetLoginPassword(
                telephone,
                callCode,
                smsCode,
                password
            ),
            Consumer { bean ->
                Log.i("打印", "密码重置  resetPassword:  ${Gson().toJson(bean)} ")
                // postValue can be called from any thread. If several posts arrive before the main
                // thread handles them, observers see only the last one.
                passwordData.postValue(bean)
            },
            Consumer {
                Log.i("打印", "密码重置  err:  $it")
                // Failures also arrive on passwordData as a BaseBean built by getErrorBean. The
                // screen has to tell success from failure by the bean's contents, not by which
                // LiveData changed.
                passwordData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }

    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            verifyCodeData.postValue(it)
        }, Consumer {
            verifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
