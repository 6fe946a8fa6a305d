/*
 * Declares a factory that builds a payment instance of the requested class.
 */
package com.calratec.customer.payment.base

/**
 * 支付工厂抽象类
 */
abstract class AbstractPaymentFactory {

    abstract fun <P: AbstractPayment> createPayment(paymentClass: Class<P>): P

}
