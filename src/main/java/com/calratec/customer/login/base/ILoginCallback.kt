/*
 * Receives a login flow's outcome: success, failure or cancel with a code, or a bind request.
 */
package com.calratec.customer.login.base

import com.calratec.customer.bean.local.LoginEntity

interface ILoginCallback {

    fun onLoginSuccess(msg: String)

    fun onLoginFailed(msg: String, code: Int)

    fun onLoginCancel(msg: String, code: Int)

    fun onLoginBind(entity: LoginEntity)
}
