/*
 * Submits a password change. On success it stores the returned account together with the new
 * password and replaces the saved access token with the reply's, then posts the reply to
 * changePasswordData. A failure posts a LoginBean built by getErrorBean instead.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences
import io.reactivex.functions.Consumer

class ChangePasswordViewModel : BaseViewModel() {

    val changePasswordData = MutableLiveData<LoginBean>()

    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.changePassword(oldPassword, newPassword, confirmPassword), Consumer {
            // The password saved here is the newPassword argument, not a value read back from the
            // reply.
            DBHelper.saveAccount(it, newPassword)
            //保存access_token
            AppPreferences.getInstance().token = it.access_token
            changePasswordData.postValue(it)
        }, Consumer {
            changePasswordData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }
}
