/*
 * Contract for producing a login instance of a requested subclass type.
 */
package com.calratec.customer.login.base

abstract class AbstractLoginFactory {

    abstract fun <L : AbstractLogin> createLogin(loginClass: Class<L>): L
}
