/*
 * Opens StripeActivity with the payment info serialized to JSON and the order number as extras. It
 * then registers a listener on the launching activity that maps the result of request 100 onto the
 * callback.
 */
package com.calratec.customer.payment.method

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.payment.base.AbstractPayment
import com.calratec.customer.payment.base.IPaymentCallback
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.payment.StripeActivity

/**
 * stripe支付
 */
class Stripe : AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
        val intent = Intent(activity, StripeActivity::class.java)
        val bundle = Bundle()
        bundle.putString("paymentInfo", Gson().toJson(paymentInfo))
        bundle.putString("orderId",paymentInfo.order_number)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, 100)
        activity.setOnActivityResultListener { requestCode, resultCode, _ ->
            if (requestCode == 100)
                // Android also returns RESULT_CANCELED when the screen closes without setting a
                // result, so that case reports a cancellation.
                when(resultCode) {
                    Activity.RESULT_OK -> callback.onPaymentSuccess(activity.getString(R.string.pay_success))
                    Activity.RESULT_CANCELED -> callback.onPaymentCanceled(activity.getString(R.string.pay_canceled))
                    // Result code 500 reports a failure with code 0, and any other code fires no
                    // callback.
                    500 -> callback.onPaymentFailed(activity.getString(R.string.pay_failed) ,0)
                    else ->{}
                }
        }
    }

}
