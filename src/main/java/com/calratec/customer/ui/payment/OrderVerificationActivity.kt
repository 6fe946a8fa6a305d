/*
 * Lets the user confirm a cash-on-delivery order with an SMS code. The phone number and calling
 * code come from AppPreferences. The send button asks VerificationViewModel for a code, and once
 * verifyCodeData reports success the button locks behind a 60-second countdown. Submitting passes
 * the order id from the intent, the phone and the typed code to verifyData. A successful
 * verificationData result, or the cancel button, opens PaymentFinishActivity with code 3 and
 * closes this screen. Each request shows a loading dialog, which the matching observer dismisses.
 */
package com.calratec.customer.ui.payment

import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.Observer
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.payment.vm.VerificationViewModel
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_order_verification.*

class OrderVerificationActivity : ArchActivity<VerificationViewModel>() {
    // Read from the "orderID" extra and stays null if that extra is absent, in which case commit
    // sends no request.
    private var order_id: String? = null
    // lateinit because initView may return before assigning it, which is why onDestroy checks
    // isInitialized first.
    private lateinit var timer:CountDownTimer

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_messge_verification)

        // With no extras the screen stops here, so no timer, click listeners or observers are set
        // up.
        if (intent.extras == null) return
        order_id = intent.extras!!.getString("orderID")
        // The phone fields are only filled for a logged-in user; otherwise phone_tv keeps its
        // layout text, and the send button's blank check may reject it.
        if (isLogin()) {
            code_tv.text =
                "(+" + AppPreferences.getInstance().callingCode + ")"
            phone_tv.text =
                AppPreferences.getInstance().phone
        }
        //更新发送验证码按钮
        timer = object : CountDownTimer(60050, 1000) {
            // The timer runs for 60050 ms in 1000 ms steps, so the first tick reports about 60050
            // ms, which integer division shows as (60s); later ticks count down from there.
            override fun onTick(millisUntilFinished: Long) {
                btn_verify_code.text = "${getString(R.string.retry)}(${millisUntilFinished/1000}s)"
            }

            // This is the only place the button is re-enabled after a successful send disabled it.
            override fun onFinish() {
                btn_verify_code.setText(R.string.get_verify_code)
                btn_verify_code.isEnabled =true
            }
        }
        btn_verify_code.setOnClickListener {
            val phone = phone_tv.text.toString()
            if (phone.isBlank()) {
                toastShort(this, R.string.phone_required)
                return@setOnClickListener
            }
            // The loading dialog shown next is dismissed by the verifyCodeData observer, whatever
            // the result.
            viewModel.getVerifyCode(
                phone,
                AppPreferences.getInstance().callingCode
            )
            showLoadingDialog()
        }
        //发送验证码的结果
        viewModel.verifyCodeData.observe(this, Observer<BaseBean> { bean ->
            dismissLoadingDialog()
            // On success the button is disabled and the countdown starts; on failure the server
            // message is shown and the button stays usable.
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                btn_verify_code.isEnabled = false
                timer.start()
            } else {
                toastShort(this, bean.message)
            }
        })
        //提交按钮
        commit_btn.setOnClickListener {
            commit()
        }
        //提交order验证码的结果
        viewModel.verificationData.observe(this, Observer<BaseBean> { bean ->
            dismissLoadingDialog()
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                handleCompleteOrder()
            } else {
                toastShort(this, bean.message)
            }
        })
        //验证码cancel按钮
        cancel_btn.setOnClickListener {
            // Cancelling skips verification but leads to the same order-complete result as a
            // verified code.
            handleCompleteOrder()
        }

    }

    //跳转下单完成的页面
    private fun handleCompleteOrder() {
        val bundle = Bundle()
        // Code 3 selects the order-complete layout in PaymentFinishActivity.
        bundle.putInt("code", 3)
        launchActivity(PaymentFinishActivity::class.java, bundle)
        finish()
    }

    private fun commit() {
        //获取验证码
        val code = et_verify_code.text.toString()
        val phone = phone_tv.text.toString()

        if (code.isBlank()) {
            et_verify_code.error = getString(R.string.verify_code_required)
            et_verify_code.requestFocus()
            return
        }
        // The request is only sent when order_id is set and not blank.
        order_id?.also {
            if (it.isNotBlank()) {
                viewModel.verifyData(it,
                    null,
                    phone,
                    AppPreferences.getInstance().callingCode,
                    code)
            }
        }
        showLoadingDialog()
    }

    override fun onDestroy() {
        // The guard is needed because the timer is never created when the intent has no extras.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_order_verification
    }
}
