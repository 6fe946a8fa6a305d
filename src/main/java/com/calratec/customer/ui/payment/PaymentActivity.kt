/*
 * Takes a PaymentInfo passed as JSON in the "paymentInfo" extra and shows its method and order
 * number. Payment starts at once when the screen opens, and again on each press of the pay button.
 * executePayment picks a handler from PaymentFactory by payment_code. The handler's callback sends
 * success to PaymentFinishActivity with code 1 and failure with code 2, while cancel keeps this
 * screen open for a retry. Cash on delivery instead hands the order number to
 * OrderVerificationActivity.
 */
package com.calratec.customer.ui.payment

import android.os.Bundle
import android.util.Log
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.enums.PaymentMethod
import com.calratec.customer.payment.PaymentFactory
import com.calratec.customer.payment.base.IPaymentCallback
import com.calratec.customer.payment.method.Bank
import com.calratec.customer.payment.method.Stripe
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.payment.vm.PaymentViewModel
import com.calratec.customer.utils.toastShort
import kotlinx.android.synthetic.main.activity_payment.*

class PaymentActivity : ArchActivity<PaymentViewModel>() {
    private val paymentFactory = PaymentFactory()
    // Set only in initView after the extras check; handleSuccess and handleFailed read im_account
    // from it.
    private lateinit var paymentInfo: PaymentInfo

    override fun initView() {
        immersiveStyle()
        // Without extras nothing is parsed and no listeners are set, so paymentInfo stays
        // uninitialized.
        if (intent.extras == null) return
        val paymentInfoJson = intent.extras?.getString("paymentInfo")
        paymentInfo = Gson().fromJson(paymentInfoJson, PaymentInfo::class.java)
        Log.i("打印", "支付数据 initView: $paymentInfoJson")
        payment_tv_method.text = "${getString(R.string.pay_method)}:${paymentInfo.payment_method}"
        payment_tv_id.text = String.format(getString(R.string.order_number), paymentInfo.order_number)

        payment_btn_pay.setOnClickListener {
            executePayment(paymentInfo)
        }
        payment_tv_cancel.setOnClickListener { finish() }
        //刷新购物车
        RxBus.post(RxEvents.UpdateCart())
        executePayment(paymentInfo)
    }

    private fun executePayment(payment: PaymentInfo) {
        // Stripe and bank transfer go through the callback flow; cash on delivery is verified by
        // SMS instead; any other payment_code is treated as paid straight away.
        val method = when (payment.payment_code) {
            PaymentMethod.STRIPE.code -> paymentFactory.createPayment(Stripe::class.java)
            PaymentMethod.BANK.code -> paymentFactory.createPayment(Bank::class.java)
            PaymentMethod.DELIVERY.code -> {
                // The order number goes under the "orderID" key that OrderVerificationActivity
                // reads; the return skips the callback flow below.
                launchActivity(OrderVerificationActivity::class.java, Bundle().apply { putString("orderID", payment.order_number) })
                finish()
                return
            }
            else -> null
        }
        if (method != null) {
            method.executePay(this, payment,
                object : IPaymentCallback {
                    override fun onPaymentSuccess(msg: String) {
                        handleSuccess()
                    }

                    override fun onPaymentFailed(msg: String, code: Int) {
                        handleFailed()
                    }

                    override fun onPaymentCanceled(msg: String) {
                        handleCancel()
                    }
                })
        } else {
            handleSuccess()
        }
    }

    /**
     * 支付成功处理
     * */
    private fun handleSuccess() {
        val bundle = Bundle()
        bundle.putInt("code",1)
        bundle.putString("im_account",paymentInfo.im_account)
        launchActivity(PaymentFinishActivity::class.java,bundle)
        finish()
    }

    private fun handleFailed() {
        val bundle = Bundle()
        bundle.putInt("code",2)
        bundle.putString("im_account",paymentInfo.im_account)
        // Unlike handleSuccess, this does not call finish, so this screen stays underneath the
        // result page.
        launchActivity(PaymentFinishActivity::class.java,bundle)
    }

    //取消支付
    private fun handleCancel() {
        toastShort(this, R.string.pay_canceled)
        // The pay button still calls executePayment, so the relabelled button retries with the
        // same paymentInfo.
        payment_btn_pay.setText(R.string.try_again)
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_payment
    }
}
