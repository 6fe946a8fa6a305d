/*
 * Shows the result screen after payment or SMS verification. On opening it posts cart and order
 * refresh events and wires a chat button to the seller's im_account when that extra is present. It
 * then sets the status text, image and buttons from the "code" extra. In the paid and
 * order-complete cases the main button posts a StartHome event and closes; on failure it just
 * closes. The view-order and account buttons open the order list and ServiceMessageActivity.
 */
package com.calratec.customer.ui.payment

import android.os.Bundle
import android.view.View
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.session.StartChatHelper
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.order.OrderListActivity
import com.calratec.customer.ui.payment.vm.PaymentViewModel
import kotlinx.android.synthetic.main.activity_payment_finish.*

class PaymentFinishActivity : ArchActivity<PaymentViewModel>() {
    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Without extras no refresh events are posted, no listeners are set and the layout's
        // default views remain.
        if (intent.extras == null) return
        //刷新购物车和订单
        RxBus.post(RxEvents.UpdateCart())
        RxBus.post(RxEvents.UpdateOrder())
        // If im_account is missing, the seller chat button gets no click listener.
        intent.extras?.getString("im_account")?.also { account ->
            btn_seller_it.setOnClickListener {
                //打开会话页
                StartChatHelper.startP2PMessageCheckInfo(this,account)
            }
        }
        val extras = intent.extras!!
        // getInt returns 0 when the key is absent, which matches no branch and leaves the views as
        // the layout defines them.
        val code = extras.getInt("code")
        when (code) {
            //1: 支付成功,2:支付失败,3:下单完成
            1 -> {
                payment_finish_tv_status.setText(R.string.pay_success)
                payment_finish_img.setImageResource(R.drawable.ic_check_round_sel_true)
                payment_finish_btn.text = getString(R.string.back_home)
                payment_finish_tv_msg.setText(R.string.pay_over_msg)
                payment_view_order_btn.setText(R.string.check_order)
                payment_view_order_btn.visibility = View.VISIBLE

                payment_finish_btn.setOnClickListener {
                    RxBus.post(RxEvents.StartHome())
                    finish()
                }
            }
            2 -> {
                payment_finish_img.setImageResource(R.drawable.ic_pay_failed)
                payment_finish_tv_status.setText(R.string.pay_failed)
                payment_finish_btn.setText(R.string.try_again)
                payment_view_order_btn.visibility = View.GONE

                payment_finish_btn.setOnClickListener {
                    // PaymentActivity does not finish itself on failure, so closing here returns
                    // to it, where its pay button retries.
                    finish()
                }
            }
            3 -> {
                payment_finish_img.setImageResource(R.drawable.ic_check_round_sel_true)
                payment_finish_tv_status.setText(R.string.order_complete)
                payment_finish_btn.setText(R.string.back_home)
                payment_view_order_btn.setText(R.string.check_order)
                payment_view_order_btn.visibility = View.VISIBLE

                payment_finish_btn.setOnClickListener {
                    RxBus.post(RxEvents.StartHome())
                    finish()
                }
            }
        }
        // Registered for every code; code 2 hides this button, while codes 1 and 3 show it.
        payment_view_order_btn.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("page", 0)
            bundle.putString("current", null)
            launchActivity(OrderListActivity::class.java, bundle)
        }
        payment_view_account_period_btn.setOnClickListener {
            ServiceMessageActivity.start(this, true)
        }

    }

    override fun setContentLayout(): Int {
        return R.layout.activity_payment_finish
    }

}
