/*
 * Sends edited profile fields to the server and fetches base settings, publishing each reply
 * through its own LiveData. Each request posts a bean of its LiveData's type on success and on
 * failure, the failure one built by getErrorBean, so an observer inspects that bean rather than
 * waiting for a separate error signal.
 */
package com.calratec.customer.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ChangeInfoViewModel : BaseViewModel() {

    val changeInfoData = MutableLiveData<LoginBean>()

    fun changeInfo(firstName: String, lastName: String?, email: String, telephone: String, callingCode: String?, newsLetter: Int) {
        // The account is saved through DBHelper before the reply is posted, so an observer
        // reacting to changeInfoData can already read the updated record.
        rxHttpSubscribe(this, RetrofitClient.serverApi.changeUserInfo(firstName, lastName, email, telephone, callingCode, newsLetter), Consumer {
            //保存用户信息
            DBHelper.saveAccount(it)
            //返回
            changeInfoData.postValue(it)
        }, Consumer {
            changeInfoData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }

    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
