package com.calratec.customer.payment.base

/**
 * 支付的回调接口
 */
interface IPaymentCallback {

    /**
     * 支付成功
     */
    fun onPaymentSuccess(msg: String)

    /**
     * 支付失败
     */
    fun onPaymentFailed(msg: String, code: Int)

    /**
     * 支付取消
     */
    fun onPaymentCanceled(msg: String)

}
