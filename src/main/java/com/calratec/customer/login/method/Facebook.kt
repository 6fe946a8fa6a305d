/*
 * Facebook login method whose executeLogin returns at once without running a flow or calling any
 * callback method.
 */
package com.calratec.customer.login.method

import com.calratec.customer.login.base.AbstractLogin
import com.calratec.customer.login.base.ILoginCallback
import com.calratec.customer.ui.AbstractActivity

class Facebook : AbstractLogin() {

    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {

    }
}
