/*
 * Builds a login by looking up the class by its name and invoking its no-argument constructor
 * reflectively.
 */
package com.calratec.customer.login

import com.calratec.customer.login.base.AbstractLogin
import com.calratec.customer.login.base.AbstractLoginFactory

class LoginFactory : AbstractLoginFactory() {

    override fun <L : AbstractLogin> createLogin(loginClass: Class<L>): L {
        return Class.forName(loginClass.name).newInstance() as L
    }
}
