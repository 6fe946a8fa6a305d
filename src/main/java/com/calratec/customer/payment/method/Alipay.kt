/*
 * Extends the payment base and holds an inner class that parses a semicolon-separated result
 * string. Each segment is matched against three known keys, and the braced value of a match goes
 * into the field of that name.
 */
package com.calratec.customer.payment.method

import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.payment.base.AbstractPayment
import com.calratec.customer.payment.base.IPaymentCallback
import com.calratec.customer.ui.AbstractActivity

class Alipay : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {

    }

    /**
     * 支付宝支付结果信息
     */
    inner class AlipayResult(rawString: String) {

        /**
         * These are assigned only when a matching segment exists, and reading one that was never
         * assigned throws UninitializedPropertyAccessException.
         */
        lateinit var resultStatus: String
        lateinit var result: String
        lateinit var memo: String

        /**
         * Returns the text after "key={" up to the last "}" in the segment, so "memo={ok}" gives
         * "ok".
         */
        private fun getValue(content: String, key: String): String {
            val prefix = "$key={"
            return content.substring(content.indexOf(prefix) + prefix.length, content.lastIndexOf("}"))
        }

        init {
            for (str in rawString.split(";")) {
                if (str.startsWith("resultStatus")) {
                    resultStatus = getValue(str, "resultStatus")
                }
                if (str.startsWith("result")) {
                    result = getValue(str, "result")
                }
                if (str.startsWith("memo")) {
                    memo = getValue(str, "memo")
                }
            }
        }

    }

}
