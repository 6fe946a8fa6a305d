/*
 * Signs in with an account and password while carrying a social provider and uid, so the social
 * identity from the previous screen is linked to an existing account. Outside DOMESTIC mode a
 * region row supplies the calling code. It defaults to the first entry of the cached settings, can
 * be changed through RegionSelectActivity, and is fetched again on tap when the cache is empty.
 * Each network request shows the loading dialog, and the matching LiveData observer dismisses it
 * and reports the server message.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.enums.Global
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.vm.SignInViewModel
import com.calratec.customer.ui.welcome.business.BusinessTypeActivity
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar

/**
 *  Handle social login logic.
 */
class ConnectSignInActivity : ArchActivity<SignInViewModel>() {

    /**
     * Stays null in DOMESTIC mode or until a code is set, and is passed to login as is.
     */
    private var callingCode: String? = null

    override fun setContentLayout(): Int = R.layout.activity_connect_sign_in

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in)
        val bundle = intent.extras ?: return

        if (AppConfig.international == Global.DOMESTIC) {
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region)
                .visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region)
                .visibility = View.VISIBLE
            configCallingCode()
        }

        val socialProvider = bundle.getString("socialProvider")
        val socialUid = bundle.getString("socialUid")

        findViewById<Button>(R.id.connect_sign_in_btn).setOnClickListener {
            login(socialProvider, socialUid)
        }

        // On success, loginIM signs in to IM, keeps the account and closes this screen; its
        // LoginSuccess closes ConnectActivity. An empty business_type opens BusinessTypeActivity.
        viewModel.loginData.observe(this, Observer<LoginBean> { res ->
            dismissLoadingDialog()
            if (res.errorCode == HttpCode.SUCCESS.code) {
                loginIM(res, res.password)
                // Opening BusinessTypeActivity happens in addition to the toast, which is shown on
                // success and failure alike.
                if (res.business_type.isNullOrEmpty())
                    launchActivity(BusinessTypeActivity::class.java)
                toastShort(this, res.message)
            } else {
                toastShort(this, res.message)
            }
        })

        viewModel.settingsBaseData.observe(this, Observer<SettingsBaseBean> { res ->
            dismissLoadingDialog()
            if (res.errorCode == HttpCode.SUCCESS.code) {
                // Caches the fresh settings globally, then reruns configCallingCode so the row
                // switches from retry to the default code.
                StaticData.settingsBaseBean = res
                configCallingCode()
            } else {
                toastShort(this, res.message)
            }
        })
    }

    private fun configCallingCode() {
        // With codes present, the first entry is the default; for example, name "IT" and code "39"
        // display as "IT (+39)". Tapping the row opens the region picker with request code 100.
        if (StaticData.settingsBaseBean.calling_codes.isNullOrEmpty().not()) {
            val code = StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            val display = "$code (+$callingCode)"
            val tv = findViewById<TextView>(R.id.connect_sign_in_tv_region)
            tv.text = display

            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region)
                .setOnClickListener {
                    launchActivityForResult(RegionSelectActivity::class.java, 100)
                }
        } else {
            // With no cached codes the row becomes a retry button; the settings observer calls
            // back here on success and replaces this listener.
            findViewById<TextView>(R.id.connect_sign_in_tv_region).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region)
                .setOnClickListener {
                    viewModel.getSettingsBase()
                    showLoadingDialog()
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the picker launch in configCallingCode; the returned code
        // replaces the default but is shown without a name, e.g. "+39".
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val bundle = it.extras
                if (bundle != null) {
                    callingCode = bundle.getString("regionCode")
                    val display = "+${callingCode}"
                    val tv = findViewById<TextView>(R.id.connect_sign_in_tv_region)
                    tv.text = display
                }
            }
        }
    }

    /**
     * Post data to server side and confirm user to login.
     */
    private fun login(socialProvider: String?, socialUid: String?) {
        val account = findViewById<EditText>(R.id.connect_sign_in_et_account).text.toString()
        val password = findViewById<EditText>(R.id.connect_sign_in_et_password).text.toString()
        // Blank means empty or whitespace only; the first missing field is reported and nothing is
        // sent.
        if (account.isBlank()) {
            toastShort(this, R.string.account_required)
            return
        }

        if (password.isBlank()) {
            toastShort(this, R.string.password_required)
            return
        }

        viewModel.login(account, password, callingCode, socialProvider, socialUid)
        // The dialog opened here is dismissed by the loginData observer.
        showLoadingDialog()
    }

}
