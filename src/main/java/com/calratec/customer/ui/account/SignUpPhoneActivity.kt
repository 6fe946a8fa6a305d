/*
 * Runs the phone-number sign-up screen: initView wires the buttons and a resend countdown, and
 * liveData reacts to the view model's results for the verification code, registration and
 * settings. callingCode is shared state. It is first taken from StaticData settings by
 * configCallingCode, and onActivityResult replaces it with the region picker's choice. The
 * code-request and register paths both read it. A successful verify-code response locks the button
 * and starts the timer, and onFinish unlocks it. A successful registration shows a dialog whose OK
 * button closes the screen.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.enums.RegisterType
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.vm.SignUpViewModel
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.FormatUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.TokenUtil
import com.calratec.customer.utils.preferences.AppPreferences

import kotlinx.android.synthetic.main.activity_sign_up_phone.*

class SignUpPhoneActivity : ArchActivity<SignUpViewModel>() {
    // Null until settings or the region picker supply a code. While null, the verify-code click
    // does nothing and register shows the phone-required error.
    private var callingCode: String? = null
    // Built in initView, started only after a successful verify-code response and cancelled in
    // onDestroy.
    private var timer: CountDownTimer? = null

    override fun setContentLayout(): Int {
        return R.layout.activity_sign_up_phone
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle("")
        // Each extra is null when the screen is opened without it, and register passes the nulls
        // through unchanged.
        val socialProvider = intent.extras?.getString("socialProvider")
        val socialUid = intent.extras?.getString("socialUid")
        val firstName = intent.extras?.getString("firstName")
        configCallingCode()
        // The first tick reports about 60050 ms, and integer division turns that into 60. The
        // label therefore starts at 60s and drops by one each second.
        timer = object : CountDownTimer(60 * 1000 + 50, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val finishText =
                    getString(R.string.retry) + "(" + millisUntilFinished / 1000 + "s)"
                sign_up_btn_verify_code.text = finishText
            }

            // Restores the label and re-enables the button that the verifyCodeData observer
            // disabled.
            override fun onFinish() {
                sign_up_btn_verify_code.setText(R.string.get_verify_code)
                sign_up_btn_verify_code.isEnabled = true
            }
        }
        sign_up_btn_verify_code.setOnClickListener {
            if (input_telephone.text.isBlank()) {
                input_telephone.setError(getString(R.string.phone_required))
            } else {
                callingCode?.let {
                    showLoadingDialog()
                    // Keeps only the text after the last '+'. For "+49", lastIndexOf gives 0, so
                    // index is 1 and "49" is sent. A code with no '+' gives -1 + 1 = 0, so the
                    // whole string is sent.
                    val index = it.lastIndexOf("+") + 1
                    viewModel.getVerifyCode(input_telephone.text, it.substring(index))
                }
            }
        }
        sign_up_btn_register.setOnClickListener {
            register(socialProvider, socialUid, firstName)
        }
        use_agreement_tv.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://www.company.example/terms")
            launchActivity(WebActivity::class.java, bundle)
        }
        tv_go_login.setOnClickListener {
            launchActivity(SignInActivity::class.java)
            finish()
        }
    }

    override fun liveData() {
        viewModel.registerData.observe(this, Observer {
            dismissLoadingDialog()
            // On success, a non-cancelable dialog shows the server message, and pressing OK
            // finishes the activity.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                //注册成功
                AlertDialog.Builder(this@SignUpPhoneActivity).setMessage(it.message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.button_ok),
                        { _, _ ->
                            finish()
                        }).show()
            } else {
                toastShort(this, it.message)
            }
        })

        viewModel.verifyCodeData.observe(this, Observer {
            dismissLoadingDialog()
            // The message is toasted whatever the outcome. Only a success locks the button and
            // starts the countdown.
            toastShort(this@SignUpPhoneActivity, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                //返回成功
                sign_up_btn_verify_code.isEnabled = false
                timer?.start()
            }
        })

        // This observer answers the refetch started from the region retry click. On success it
        // stores the new settings and runs configCallingCode again to pick the first code.
        viewModel.settingsBaseData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                //数据更新
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else {
                toastShort(this@SignUpPhoneActivity, it.message)
            }
        })
    }


    // Cancelling here stops later ticks from writing to the button once the screen is destroyed.
    override fun onDestroy(owner: LifecycleOwner) {
        timer?.cancel()
        super.onDestroy(owner)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the one configCallingCode uses to launch RegionSelectActivity.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val bundle = data?.extras
            if (bundle != null) {
                callingCode = bundle.getString("regionCode")
                val regionName = bundle.getString("regionName")
                input_telephone.setRegion("+" + callingCode)
            }
        }
    }

    private fun register(
        socialProvider: String?,
        socialUid: String?,
        firstName: String?
    ) {
        val registerType = RegisterType.TELEPHONE.type
        val telNum = input_telephone.text
        val verifyCode = input_verify_code.text
        val password = input_password.text
        val passwordConfirmation = password
        val advertising = if (sign_up_switch.isChecked) 1 else 0
        val legalEmail = input_mail.text
        val companyName = input_company.text
        val companyTaxNo = input_tax_id.text
        // Fields are checked in a fixed order, and only the first one that fails gets an error
        // before the method returns. The order is phone and calling code, verify code, email,
        // company, tax ID, password, password format, then agreement.
        if (telNum.isBlank() || callingCode == null) {
            input_telephone.setError(getString(R.string.phone_required))
            return
        }
        if (verifyCode.isBlank()) {
            input_verify_code.setError(getString(R.string.verify_code_required))
            return
        }
        if (legalEmail.isBlank()) {
            input_mail.setError(getString(R.string.input_legal_email))
            return
        }
        if (companyName.isBlank()) {
            input_company.setError(getString(R.string.input_company_name))
            return
        }
        if (companyTaxNo.isBlank()) {
            input_tax_id.setError(getString(R.string.input_company_tax))
            return
        }
        if (password.isBlank()) {
            input_password.setError(getString(R.string.password_required))
            return
        }
        // FormatUtil decides whether the password format is valid. The error text is formatted
        // with 6 as its argument.
        if (!password.isBlank() && !FormatUtil.confirmPasswordLegal(
                password
            )
        ) {
            input_password.setError(
                String.format(
                    getString(R.string.password_length_error),
                    6
                )
            )
            return
        }
        if (!cb_agreement_tv.isChecked) {
            toastShort(this,"请阅读并同意《注册协议》！")
            return
        }
        // A new token from TokenUtil is saved in preferences before the register request is sent.
        AppPreferences.getInstance().token = TokenUtil.generateToken()
        // The callingCode check at the top of this method has already returned when the code is
        // null. The same strip-after-last-'+' logic as the verify-code click is applied here.
        viewModel.register(firstName, "", telNum, callingCode!!.let {
            val index = it.lastIndexOf("+") + 1
            it.substring(index)
        }, verifyCode, password, passwordConfirmation, advertising,socialProvider,
            socialUid,companyName,companyTaxNo,legalEmail
        )
        showLoadingDialog()
    }

    private fun configCallingCode() {
        // With codes present, the first one becomes the default and a tap on the region opens the
        // picker. Otherwise the region shows a retry label, and a tap refetches the settings.
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            input_telephone.setRegion("+" + callingCode)
            //选择区域[开启活动获取]
            input_telephone.setRegionClickListener {
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else {
            //重试[获取区域]
            input_telephone.setRegion(getString(R.string.retry))
            input_telephone.setRegionClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }
}
