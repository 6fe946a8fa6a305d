/*
 * Handles sign-in with an account and password, sign-in with an SMS code, sending that code, and
 * loading the settings base data. On success, both sign-in paths store the access token and a
 * logged-in flag in AppPreferences. They then post RxEvents.Login on RxBus and only after that
 * post the result to loginData or smsLoginData. On failure, both paths set the flag to false and
 * post an error bean to the same LiveData.
 */
package com.calratec.customer.ui.account.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class SignInViewModel : BaseViewModel() {
    val loginData = MutableLiveData<LoginBean>()
    val smsLoginData = MutableLiveData<LoginBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()
    val phoneVerifyCodeData = MutableLiveData<BaseBean>()
    fun login(
        account: String, password: String, regionCode: String?, socialProvider: String? = null,
        socialUid: String? = null
    ) {
        // On success, the password that was entered is set on the returned bean, so observers of
        // loginData can read it.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.login(
                account,
                password,
                regionCode,
                socialProvider,
                socialUid
            ),
            Consumer { bean ->
                bean.password = password
                Log.i("打印", "登录结果login")
                // Password sign-in stores the payment status, code and name along with the token.
                // SMS sign-in below stores only the token and the flag.
                AppPreferences.instance.apply {
                    token = bean.access_token
                    setIsLogin(true)
                    chequePaymentStatus = bean.cheque_payment_status
                    defaultPaymentCode = bean.payment_method
                    defaultPaymentName = bean.payment_method_name
                }
                RxBus.post(RxEvents.Login())
                loginData.postValue(bean)
            },
            Consumer {
                Log.i("打印", "登录结果login: $it")
                AppPreferences.instance.setIsLogin(false)
                loginData.postValue(getErrorBean(it, LoginBean::class.java))

            })
    }

    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }

    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            phoneVerifyCodeData.postValue(it)
        }, Consumer {
            phoneVerifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    fun smsLogin(
        telephone: String, calling_code: String?, sms_code: String?,
        referrerId: Int? = null
    ) {
        // The API call receives referrerId before sms_code, which is a different order from this
        // method's parameters.
        rxHttpSubscribe(this, RetrofitClient.serverApi.smsLogin(
                telephone,calling_code,referrerId,sms_code),
                Consumer {
            AppPreferences.instance.token = it.access_token
            AppPreferences.instance.setIsLogin(true)
            RxBus.post(RxEvents.Login())
            smsLoginData.postValue(it)
        }, Consumer {
            // A failed SMS sign-in clears the logged-in flag but leaves any stored token as it
            // was.
            AppPreferences.instance.setIsLogin(false)
            smsLoginData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }
}
