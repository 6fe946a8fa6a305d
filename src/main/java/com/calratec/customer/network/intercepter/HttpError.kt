/*
 * Turns Retrofit failures into app reactions: execute passes only HttpException to
 * handleHttpException, which opens SignInActivity on 401, while getErrCode maps any throwable to a
 * numeric code.
 */
package com.calratec.customer.network.intercepter

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.SignInActivity
import okhttp3.ResponseBody
import retrofit2.HttpException

object HttpError {
    const val errorCode = 2333333
    private fun handleHttpException(context: Context, throwable: Throwable?) {
        val httpCode = (throwable as HttpException).code()
        if (httpCode == HttpCode.APP_UPDATE.code) {
            val responseBody = throwable.response()?.errorBody() as ResponseBody
            val json=  responseBody.string().toString()
            val baseBean = Gson().fromJson(json, BaseBean::class.java)


        } else if (httpCode == HttpCode.UNAUTHORIZED.code) {
            context.startActivity(Intent(context, SignInActivity::class.java))
        }
    }

     fun getErrCode(throwable:Throwable):Int{
       // For example, an HttpException carrying 404 yields 404, while a timeout or parsing failure
       // yields 2333333, the same value as HttpCode.DEFAULT_ERROR.
       return if (throwable is HttpException) throwable.code() else errorCode
     }

    fun execute(context: Context, throwable: Throwable) {
        if (throwable is HttpException) {
            handleHttpException(context, throwable)
        }
    }
}
