/*
 * Shows a dialog that cannot be cancelled and displays the payment's parameter text. Confirming
 * asks the server to confirm the bank transfer for the order number and reports success or
 * failure. Cancelling reports a cancellation. The request runs on the IO scheduler and its result
 * arrives on the main thread, and the subscription is handed to the activity through
 * subscribeEvent.
 */
package com.calratec.customer.payment.method

import androidx.appcompat.app.AlertDialog
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.payment.base.AbstractPayment
import com.calratec.customer.payment.base.IPaymentCallback
import com.calratec.customer.ui.AbstractActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 银行转账 
 */
class Bank: AbstractPayment() {

    override fun executePay(activity: AbstractActivity, paymentInfo: PaymentInfo, callback: IPaymentCallback) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.bank_transfer))
        builder.setMessage(paymentInfo.payment_params.params_string)
        // Back presses and taps outside the dialog cannot close it, so it ends only through one of
        // its buttons, each of which reports to the callback.
        builder.setCancelable(false)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            activity.subscribeEvent(
                RetrofitClient.serverApi
                    .bankTransferConfirm(paymentInfo.order_number)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dialog.dismiss()
                        callback.onPaymentSuccess(activity.getString(R.string.pay_success))
                    }) {
                        dialog.dismiss()
                        // Any error is reported with code 0.
                        callback.onPaymentFailed(activity.getString(R.string.pay_failed), 0)
                    }
            )
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
            callback.onPaymentCanceled(activity.getString(R.string.pay_canceled))
        }
        builder.create().show()
    }

}
