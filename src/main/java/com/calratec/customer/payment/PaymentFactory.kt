/*
 * Builds the requested payment type by loading its class by name and calling its no-argument
 * constructor, which must exist and be accessible.
 */
package com.calratec.customer.payment

import com.calratec.customer.payment.base.AbstractPayment
import com.calratec.customer.payment.base.AbstractPaymentFactory

class PaymentFactory  : AbstractPaymentFactory() {
    override fun <P : AbstractPayment> createPayment(paymentClass: Class<P>): P {
        //通过反射
        val `object` = Class.forName(paymentClass.name).newInstance()
        return `object` as P
    }
}
