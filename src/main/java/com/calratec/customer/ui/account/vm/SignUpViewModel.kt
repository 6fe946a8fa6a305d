/*
 * Runs the sign-up screen's requests: sending the SMS verification code, loading the settings base
 * data and submitting the registration. Each request posts either the server's bean or the result
 * of getErrorBean to its own LiveData. A successful registration writes no token or login flag
 * here; it only publishes the LoginBean.
 */
package com.calratec.customer.ui.account.vm

import androidx.lifecycle.MutableLiveData

import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SignUpViewModel : BaseViewModel() {
    val verifyCodeData = MutableLiveData<BaseBean>()
    val registerData = MutableLiveData<LoginBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()


    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            verifyCodeData.postValue(it)
        }, Consumer {
            verifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * company, tax_number and email default to null, so callers can leave them out. All thirteen
     * values go to the server call in the same order as the parameters.
     */
    fun register(
        firstName: String?, lastName: String?, account: String, regionCode: String?,
        verifyCode: String?, password: String, confirmPassword: String, subscribeNews: Int,
        socialProvider: String?, socialUid: String?, company: String? = null, tax_number: String? = null,
        email: String? = null
    ) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.register(
                firstName, lastName, account, regionCode, verifyCode, password,
                confirmPassword, subscribeNews, socialProvider, socialUid, company, tax_number,
                email
        ), Consumer {
            registerData.postValue(it)
        }, Consumer {
            // Registration failures are typed as LoginBean, so observers of registerData deal with
            // a single type.
            registerData.postValue(getErrorBean(it, LoginBean::class.java))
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
