/*
 * Declares the one operation every payment method implements: run a payment and report the outcome
 * through the callback.
 */
package com.calratec.customer.payment.base

import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.ui.AbstractActivity

/**
 * 支付抽象类
 * 执行支付操作
 */
abstract class AbstractPayment {

    abstract fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback)

}
