/*
 * Drives SMS sign-in: the user enters a phone number, asks for a one-time code, then submits
 * number and code to the SignInViewModel. The international build adds a region row whose calling
 * code comes from cached StaticData settings, from RegionSelectActivity via onActivityResult, or
 * from a settings reload when the cache is empty. Each network request shows a loading dialog that
 * its LiveData observer dismisses. The screen closes with RESULT_OK only when a LoginSuccess event
 * arrives on RxBus.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.enums.Global
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.account.vm.SignInViewModel
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

class PhoneSignInActivity : ArchActivity<SignInViewModel>() {

    /**
     * Calling code sent with code requests and logins in the international build; it stays null
     * while no region is known.
     */
    private var callingCode: String? = null
    private var timer: CountDownTimer? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in)

        // Default result, so leaving by back or any other way reports a cancel to the caller; only
        // the LoginSuccess subscription below replaces it.
        setResult(Activity.RESULT_CANCELED)

        if (AppConfig.international == Global.DOMESTIC) {
            //国内版
            findViewById<LinearLayoutCompat>(R.id.phone_sign_in_region).visibility = View.GONE
        } else {
            //国际版
            findViewById<LinearLayoutCompat>(R.id.phone_sign_in_region).visibility = View.VISIBLE
            configCallingCode()
            // After configCallingCode has set "name (+code)", this replaces the label with only
            // the code, e.g. "+44" when the first entry's code is "44".
            if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
                callingCode = StaticData.settingsBaseBean.calling_codes[0].code
                val regionStr = "+$callingCode"
                findViewById<TextView>(R.id.phone_sign_in_tv_region).text = regionStr
            }
        }

        // The extra 50 ms makes the first tick show 60: 60050 / 1000 = 60 in integer division, so
        // the label starts at "(60s)" rather than "(59s)".
        timer = object : CountDownTimer(60050L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val leftTime = getString(R.string.retry) + "(" + millisUntilFinished / 1000 + "s)"
                findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).text = leftTime
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).setText(R.string.get_verify_code)
                findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).isEnabled = true
            }
        }

        findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).setOnClickListener {
            val phone = findViewById<EditText>(R.id.phone_sign_in_et_account).text.toString()
            if (phone.isBlank()) {
                toastShort(this, R.string.phone_required)
            } else {
                // The domestic build sends no calling code here, while login() sends "86" for it.
                viewModel.getVerifyCode(phone, if (AppConfig.international == Global.INTERNATIONAL) callingCode else null)
                showLoadingDialog()
            }
        }

        findViewById<Button>(R.id.phone_sign_in_btn).setOnClickListener {
            login()
        }

        // On success the button stays disabled until the timer's onFinish turns it back on, which
        // blocks repeat requests for about 60 seconds.
        viewModel.phoneVerifyCodeData.observe(this, Observer { bean ->
            dismissLoadingDialog()
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.phone_sign_in_btn_verify_code).isEnabled = false
                timer?.start()
            } else {
                toastShort(this@PhoneSignInActivity, bean.message)
            }
        })

        viewModel.smsLoginData.observe(this, Observer { bean ->
            dismissLoadingDialog()
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                loginIM(bean, null)
            } else {
                toastShort(this@PhoneSignInActivity, bean.message)
            }
        })

        // Only the retry click in configCallingCode triggers this load; a good reply updates the
        // shared cache, then the region row is rebuilt from it.
        viewModel.settingsBaseData.observe(this, Observer { bean ->
            dismissLoadingDialog()
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                StaticData.settingsBaseBean = bean
                configCallingCode()
            } else {
                toastShort(this@PhoneSignInActivity, bean.message)
            }
        })

        // Every path that ends in a LoginSuccess event, including the one loginIM starts, closes
        // this screen with RESULT_OK.
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java)
                .subscribe { _: RxEvents.LoginSuccess ->
                    setResult(Activity.RESULT_OK)
                    finish()
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches launchActivityForResult in configCallingCode, and "regionCode"
        // is the key RegionSelectActivity puts in its result bundle.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data?.extras != null) {
            val bundle = data.extras!!
            callingCode = bundle.getString("regionCode")
            val regionStr = "+$callingCode"
            findViewById<TextView>(R.id.phone_sign_in_tv_region).text = regionStr
        }
    }

    /**
     * Sets up the region row from the cached settings: with calling codes it picks the first entry
     * and opens the region picker on click; with none it shows a retry label and reloads the
     * settings on click. Either way it replaces the row's earlier click listener.
     */
    private fun configCallingCode() {
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            val regionStr: String =
                    StaticData.settingsBaseBean.calling_codes[0].name + " (+" + StaticData.settingsBaseBean.calling_codes[0].code + ")"
            findViewById<TextView>(R.id.phone_sign_in_tv_region).text = regionStr
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            findViewById<LinearLayoutCompat>(R.id.phone_sign_in_region).setOnClickListener {
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else {
            val regionStr: String = getString(R.string.retry)
            findViewById<TextView>(R.id.phone_sign_in_tv_region).text = regionStr
            findViewById<LinearLayoutCompat>(R.id.phone_sign_in_region).setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    /**
     * Checks the account first and then the code, stopping at the first blank field and focusing
     * it. Only the account is trimmed; the code is sent as typed.
     */
    private fun login() {
        val account = findViewById<EditText>(R.id.phone_sign_in_et_account).text.toString().trim()
        val verifyCode = findViewById<EditText>(R.id.phone_sign_in_et_code).text.toString()
        if (account.isBlank()) {
            findViewById<EditText>(R.id.phone_sign_in_et_account).error = getString(R.string.account_required)
            findViewById<EditText>(R.id.phone_sign_in_et_account).requestFocus()
            return
        }
        if (verifyCode.isBlank()) {
            findViewById<EditText>(R.id.phone_sign_in_et_code).error = getString(R.string.verify_code_required)
            findViewById<EditText>(R.id.phone_sign_in_et_code).requestFocus()
            return
        }
        LogUtil.i(account)
        if (AppConfig.international == Global.INTERNATIONAL) {
            viewModel.smsLogin(account, callingCode, verifyCode, AppPreferences.getInstance().referrerId)
        } else {
            //如果是国内版的登录，区号固定为86
            viewModel.smsLogin(account, "86", verifyCode, AppPreferences.getInstance().referrerId)
        }
        showLoadingDialog()
    }

    /**
     * Cancelling first stops later ticks or onFinish from updating views of a destroyed screen.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        timer?.cancel()
        super.onDestroy(owner)
    }

    override fun setContentLayout(): Int = R.layout.activity_phone_sign_in
}
