/*
 * Verifies an order using contact details and a code, and requests an SMS verification code for a
 * phone number. Each request posts the server's BaseBean, or an error BaseBean built by
 * getErrorBean on failure, to its own LiveData.
 */
package com.calratec.customer.ui.payment.vm

import androidx.lifecycle.MutableLiveData
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class VerificationViewModel : BaseViewModel() {
    /**
     * 验证订单
     */
    val verificationData = MutableLiveData<BaseBean>()
    /**
     * Email, telephone, calling code and code may each be null and are passed to verificationOrder
     * unchanged.
     */
    fun verifyData(orderId: String, email: String?, telephone: String?, calling_code:String?, code:String?) {
        rxHttpSubscribe(this,
        RetrofitClient.serverApi
            .verificationOrder(orderId, email, telephone, calling_code, code), Consumer {
            verificationData.postValue(it)
        }, Consumer {
            verificationData.postValue(getErrorBean(it,  BaseBean::class.java))
        })
    }

    /**
     * 获取手机验证码
     */
    val verifyCodeData = MutableLiveData<BaseBean>()

    /**
     * The region code may be null and is passed to sendSMS as is.
     */
    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
                verifyCodeData.postValue(it)
            }, Consumer {
                verifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }
}
