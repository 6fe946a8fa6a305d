/*
 * Login method base: executeLogin runs a flow and reports its outcome through a callback.
 */
package com.calratec.customer.login.base

import com.calratec.customer.ui.AbstractActivity

abstract class AbstractLogin {

    abstract fun executeLogin(activity: AbstractActivity, callback: ILoginCallback)
}
