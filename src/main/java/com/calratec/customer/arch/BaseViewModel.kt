/*
 * Holds a view model's Rx subscriptions and turns request failures into a BaseBean subclass
 * carrying an error code and message. HTTP failures parse the server's error body and fall back to
 * an empty bean with the status and message. They then pass through handleHttpException, which
 * broadcasts an update notice or marks the user signed out and posts Login.
 */
package com.calratec.customer.arch

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.calratec.customer.App
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.utils.preferences.AppPreferences
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody
import retrofit2.HttpException

abstract class BaseViewModel : ViewModel() {
    /**
     * Subclasses add their request subscriptions here, and onCleared disposes them when the owning
     * scope ends.
     */
    val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    /**
     * @param beanClass Bean类型
     * @param <B>       bean类型
     * @return 错误原因封装对象。
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    protected fun <B : BaseBean> getErrorBean(throwable: Throwable, beanClass: Class<B>): B {
        var errorBean: B?
        if (throwable is HttpException) {
            val body = throwable.response()?.errorBody() as ResponseBody
            try {
                // An empty body makes Gson return null, so setting errorCode below throws and the
                // catch builds a fresh bean instead.
                val json = body.string().toString()
                errorBean = Gson().fromJson(json, beanClass) as B
                errorBean.errorCode = throwable.code()
                handleHttpException(errorBean)
            } catch (ex: Exception) {
                // The bean class needs an accessible no-argument constructor, here and for
                // non-HTTP failures.
                errorBean = beanClass.newInstance()
                errorBean.errorCode = throwable.code()
                errorBean.message = throwable.message()
                handleHttpException(errorBean)
            }
        } else {
            // Non-HTTP failures get DEFAULT_ERROR and skip handleHttpException entirely.
            errorBean = Class.forName(beanClass.name).newInstance() as B
            errorBean.message = throwable.message
            errorBean.errorCode = HttpCode.DEFAULT_ERROR.code
        }
        return errorBean!!
    }

    /**
     * Renamed on the JVM because this extension compiles to the same signature as the member
     * getErrorBean above.
     */
    @JvmName("errorBeanOf")
    protected fun <B : BaseBean> Throwable.getErrorBean(beanClass: Class<B>): B = getErrorBean(this, beanClass)

    private fun handleHttpException(errorBean: BaseBean) {
        val intent = Intent()
        // Codes other than these two cause no side effect, so the caller only gets the bean back.
        when {
            errorBean.errorCode == HttpCode.APP_UPDATE.code -> {
                intent.action = "cn.opencart.action.upgrade"
                val bundle = Bundle()
                bundle.putString("url", errorBean.message)
                intent.putExtras(bundle)
                App.instance.sendBroadcast(intent)
            }

            errorBean.errorCode == HttpCode.UNAUTHORIZED.code -> {
                // Signed out, so ArchActivity tells this Login from the one after a sign-in.
                AppPreferences.instance.setIsLogin(false)
                RxBus.post(RxEvents.Login())
            }
        }
    }
}
