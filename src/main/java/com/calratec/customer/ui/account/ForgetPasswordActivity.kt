/*
 * Runs a password reset by phone: the user sets a calling code, requests a verification code, then
 * submits the code and a new password. Button taps call the view model and show a loading dialog,
 * and each of the three observers dismisses it and reacts to the result. callingCode is the shared
 * state here, set from the first entry in StaticData settings, from the region picker, or after
 * settings reload.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.vm.ForgetPasswordViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : ArchActivity<ForgetPasswordViewModel>() {

    private lateinit var timer: CountDownTimer

    private var isPhone = true

    // Stays null until configCallingCode or the picker result sets it; both request paths refuse
    // to send while it is null and show the phone error instead.
    private var callingCode: String? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("")

        configCallingCode();

        val time: Long = 60 * 1000
        // The extra 1060 ms balance the minus one in onTick: at about 61060 ms left the label
        // shows 60s, and near 1060 ms it shows 0s, before onFinish restores the button.
        timer = object : CountDownTimer(time + 1060, 1000) {
            override fun onFinish() {
                forget_password_btn_verify_code.setText(R.string.get_verify_code)
                forget_password_btn_verify_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                val s = "${getString(R.string.retry)}(${((millisUntilFinished / 1000).toInt() - 1).toString()}s)"
                forget_password_btn_verify_code.text = s
            }
        }

        forget_password_btn_verify_code.setOnClickListener {
            //内容转换校验
            val phone = input_telephone.text
            if (phone.isBlank() || callingCode == null) {
                //手机号为空
                input_telephone.setError(getString(R.string.phone_required))
            } else {
                // Keeps only what follows the last "+", so "+86" sends "86"; a code with no "+"
                // gives index -1, plus one is 0, so the whole string is sent.
                viewModel.getVerifyCode(phone, callingCode!!.substring(callingCode!!.lastIndexOf("+") + 1))
                showLoadingDialog()
            }
        }

        forget_password_btn_continue.setOnClickListener {
            commit()
        }

        viewModel.run {
            verifyCodeData.observe(this@ForgetPasswordActivity, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // The button stays disabled until the timer's onFinish, so another code can't
                    // be requested during the countdown.
                    forget_password_btn_verify_code.isEnabled = false
                    timer.start()
                } else {
                    toastShort(this@ForgetPasswordActivity, it.message)
                }
            })

            passwordData.observe(this@ForgetPasswordActivity, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this@ForgetPasswordActivity, it.message)
                    finish()
                } else {
                    toastShort(this@ForgetPasswordActivity, it.message)
                }
            })

            settingsBaseData.observe(this@ForgetPasswordActivity, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // Stores the fetched settings globally, then reruns configCallingCode so the
                    // first calling code and the picker handler replace the retry label.
                    StaticData.settingsBaseBean = it
                    configCallingCode()
                } else {
                    toastShort(this@ForgetPasswordActivity, it.message)
                }
            })
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling stops ticks from updating the button after the screen is destroyed.
        timer.cancel()
        super.onDestroy(owner)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code used when configCallingCode launches RegionSelectActivity.
        if (requestCode == 100) {
            //选择手机国别码的code
            if (resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                callingCode = data.extras!!.getString("regionCode")
                val callingName = data.extras!!.getString("regionName")
                input_telephone.setRegion("+$callingCode")
            }
        }
    }

    // Checks run in order: phone and calling code, verification code (only while isPhone),
    // password of at least six characters, then confirmation match; the first failure marks its
    // field and returns with no request sent.
    private fun commit() {
        val phone = input_telephone.text
        val verifyCode = input_verify_code.text
        val password = input_pwd.text
        val confirm = input_pwd_confirm.text
        if (phone.isBlank() || callingCode == null) {
            //手机号为空
            input_telephone.setError(getString(R.string.phone_required))
            return
        }
        if (isPhone && verifyCode.isBlank()) {
            //验证码校验
            input_verify_code.setError(getString(R.string.verify_code_required))
            return
        }

        if (password.length < 6) {
            //密码校验
            input_pwd.setError(String.format(getString(R.string.password_length_error), "6"))
            return
        }

        if (password != confirm) {
            input_pwd_confirm.setError(getString(R.string.pwd_confirm_err))
            return
        }

        // Strips the calling code the same way as the verification request, so both calls send the
        // same form.
        viewModel.resetPassword(phone, callingCode!!.substring(callingCode!!.lastIndexOf("+") + 1), verifyCode, password)
        showLoadingDialog()

    }

    private fun configCallingCode() {
        // True only when the list is non-null and has at least one entry.
        if (StaticData.settingsBaseBean.calling_codes?.isNullOrEmpty() == false) {
            //有数据则使用第一位
            StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            input_telephone.setRegion("+$callingCode")
            input_telephone.setRegionClickListener {
                //点击事件
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else {
            //没有数据的情况提供的是获取数据事件
            input_telephone.setRegion(getString(R.string.retry))
            input_telephone.setRegionClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

}
