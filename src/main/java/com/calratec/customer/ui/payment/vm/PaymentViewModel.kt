/*
 * Loads the available payment methods and changes the user's default payment method through the
 * server API, posting each outcome to a LiveData field. Both requests go through rxHttpSubscribe
 * with this view model. On failure, getErrorBean builds a bean of the same type, so observers get
 * one type for both success and error. Changing the default also writes the returned code and name
 * to AppPreferences before posting.
 */
package com.calratec.customer.ui.payment.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calratec.customer.arch.BaseViewModel
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.PaymentMethodsBean
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.rxHttpSubscribe
import com.calratec.customer.utils.preferences.AppPreferences
import io.reactivex.functions.Consumer

class PaymentViewModel : BaseViewModel() {
    /**
     * Observers get either the server's response or an error bean built from the failure.
     */
    val paymentMethodsData = MutableLiveData<PaymentMethodsBean>()
    fun getPaymentList() {
        rxHttpSubscribe(
            viewModel = this,
            observable = RetrofitClient.serverApi
                .getPaymentMethods(),
            onSuccess = Consumer { paymentMethodsData.postValue(it) },
            fail =  Consumer { paymentMethodsData.postValue(getErrorBean(it, PaymentMethodsBean::class.java)) }
        )
    }
    /**
     * 设置默认的支付方式
     */
    val paymentChangeData = MutableLiveData<LoginBean>()
    /**
     * Sends "payment_method" with the given code as a user-info update, and the server answers
     * with a LoginBean.
     */
    fun setDefaultPayment(paymentCode: String) {
        rxHttpSubscribe(
            viewModel = this,
            observable = RetrofitClient.serverApi
                .putUserInfo(
                    "payment_method",
                    paymentCode
                ),
            onSuccess = Consumer {
                Log.i("打印", "获取用户数据: " + Gson().toJson(it))
                // Preferences are written before postValue, so an observer reading AppPreferences
                // when notified already sees the new default.
                AppPreferences.instance.defaultPaymentCode = it.payment_method
                AppPreferences.instance.defaultPaymentName = it.payment_method_name
                paymentChangeData.postValue(it)
            },
            fail =  Consumer {
                Log.i("打印", "获取用户数据: $it")
                paymentChangeData.postValue(getErrorBean(it,  LoginBean::class.java))
            })
    }
}
