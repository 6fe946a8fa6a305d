/*
 * Runs the sign-in screen: a phone-number-and-password form, a row of third-party login choices,
 * and a region prefix for the phone number. The form calls SignInViewModel.login. Its LoginBean
 * answer is observed and, on success, handed to loginIM, which signs in to the IM service, stores
 * the session, and posts LoginSuccess on RxBus. Third-party logins run through LoginFactory
 * callbacks and either finish with RESULT_OK or pass a LoginEntity to ConnectActivity. callingCode
 * is shared by the region picker, the settings reload and login().
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.bean.local.LoginEntity
import com.calratec.customer.database.DBHelper
import com.calratec.customer.enums.LoginMethod
import com.calratec.customer.enums.LoginMethod.*
import com.calratec.customer.login.LoginFactory
import com.calratec.customer.login.base.ILoginCallback
import com.calratec.customer.login.method.Facebook
import com.calratec.customer.login.method.Wechat
import com.calratec.customer.login.method.Weibo
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.account.adapter.LoginAdapter
import com.calratec.customer.ui.account.vm.SignInViewModel
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.ui.welcome.business.BusinessTypeActivity
import com.calratec.customer.utils.DemoCache
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import kotlinx.android.synthetic.main.activity_sign_in.*

class SignInActivity : ArchActivity<SignInViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_sign_in

    // Built in initView from the fixed list of login methods; lateinit, so nothing may touch it
    // before initView runs.
    private lateinit var adapter: LoginAdapter
    // Each provider click calls createLogin with that provider's class and runs the handler it
    // returns.
    private val loginFactory: LoginFactory = LoginFactory()
    // Dialling prefix sent with each password login. initView gives it a default, which the first
    // loaded calling code or the region picker's result then replaces.
    private var callingCode: String? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // The default result is cancelled, so a caller waiting for a result sees RESULT_CANCELED
        // unless a success path below sets RESULT_OK before finishing.
        setResult(Activity.RESULT_CANCELED)
        // Default prefix kept until configCallingCode or onActivityResult overwrites it.
        callingCode = "39"
        tv_policy.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        sign_in_btn.setOnClickListener {
            login()
        }
        sign_in_tv_register.setOnClickListener {
            launchActivity(SignUpPhoneActivity::class.java)

        }
        sign_in_tv_reset.setOnClickListener {
            launchActivity(ForgetPasswordActivity::class.java)
        }

        tv_policy.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://www.storefront.example/privacy")
            launchActivity(WebActivity::class.java, bundle)
        }
        // Runs here with whatever settings are already cached, and runs again when
        // settingsBaseData arrives.
        configCallingCode()

        // The order of this list is the order of the icons in the grid.
        val items = arrayListOf(QQ, WECHAT, WEIBO, FACEBOOK, SMS)
        adapter = LoginAdapter(items)
        // Five columns for five methods puts every icon on one row.
        sign_in_other_login_rv.layoutManager = GridLayoutManager(this, 5)
        sign_in_other_login_rv.adapter = adapter
        // The clicked item is cast to LoginMethod and matched by its code.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            when ((baseQuickAdapter.getItem(i) as LoginMethod).code) {
                // QQ login has no handler here
                QQ.code ->
                {

                }

                WECHAT.code ->
                {
                    // The dialog opened here is dismissed in each of the four callbacks below.
                    showLoadingDialog()
                    loginFactory.createLogin(Wechat::class.java).executeLogin(this, object : ILoginCallback {
                        override fun onLoginSuccess(msg: String) {
                            dismissLoadingDialog()
                            // Provider success needs no further step on this screen: the result is
                            // set to OK and the activity closes.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        // Bind outcome: the entity is serialized to JSON under the "entity" key
                        // for ConnectActivity, and this screen stays open behind it.
                        override fun onLoginBind(entity: LoginEntity) {
                            dismissLoadingDialog()
                            val bundle = Bundle()
                            bundle.putString("entity", Gson().toJson(entity))
                            launchActivity(ConnectActivity::class.java, bundle)
                        }

                        // Failure and cancel only show the provider's message, leaving the form
                        // open for another try.
                        override fun onLoginFailed(msg: String, code: Int) {
                            dismissLoadingDialog()
                            this@SignInActivity.toastShort(msg)
                        }

                        override fun onLoginCancel(msg: String, code: Int) {
                            dismissLoadingDialog()
                            this@SignInActivity.toastShort(msg)
                        }
                    })
                }
                WEIBO.code ->
                {
                    // Same callback shape as the WeChat branch, but failure and cancel dismiss the
                    // dialog without a message.
                    loginFactory.createLogin(Weibo::class.java).executeLogin(this, object : ILoginCallback {
                        override fun onLoginSuccess(msg: String) {
                            dismissLoadingDialog()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onLoginBind(entity: LoginEntity) {
                            dismissLoadingDialog()
                            val bundle = Bundle()
                            bundle.putString("entity", Gson().toJson(entity))
                            launchActivity(ConnectActivity::class.java, bundle)
                        }

                        override fun onLoginFailed(msg: String, code: Int) {
                            dismissLoadingDialog()
                        }

                        override fun onLoginCancel(msg: String, code: Int) {
                            dismissLoadingDialog()
                        }
                    })
                }
                FACEBOOK.code ->
                {
                    loginFactory.createLogin(Facebook::class.java).executeLogin(this, object : ILoginCallback {
                        override fun onLoginSuccess(msg: String) {
                            dismissLoadingDialog()
                            setResult(Activity.RESULT_OK)
                            finish()
                        }

                        override fun onLoginBind(entity: LoginEntity) {
                            dismissLoadingDialog()
                            val bundle = Bundle()
                            bundle.putString("entity", Gson().toJson(entity))
                            launchActivity(ConnectActivity::class.java, bundle)
                        }

                        override fun onLoginFailed(msg: String, code: Int) {
                            dismissLoadingDialog()
                        }

                        override fun onLoginCancel(msg: String, code: Int) {
                            dismissLoadingDialog()
                        }
                    })
                }
                SMS.code ->
                {
                    // SMS needs no provider call; it only opens the phone sign-in screen.
                    dismissLoadingDialog()
                    launchActivity(PhoneSignInActivity::class.java)
                }
            }
        }

        // Answer to the password login started in login(). The dialog shown there is closed first,
        // whatever the result.
        viewModel.loginData.observe(this, Observer<LoginBean> {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code)
            {
                // The password is passed on so loginIM can store it with the account. loginIM
                // finishes this activity once IM sign-in succeeds.
                loginIM(it, it.password)

                // This check does not wait for the IM callback. A null or empty business type
                // sends the user to choose one.
                if (it.business_type.isNullOrEmpty())
                {
                    launchActivity(BusinessTypeActivity::class.java)
                }
            } else
            {
                toastShort(it.message)
            }
        })


        // A LoginSuccess posted from any screen, including loginIM's post, closes this screen with
        // RESULT_OK.
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            setResult(Activity.RESULT_OK)
            finish()
        })

        // Reply to the retry set up in configCallingCode. On success the settings are cached in
        // StaticData and the region field is rebuilt from them.
        viewModel.settingsBaseData.observe(this, Observer<SettingsBaseBean> {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code)
            {
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else
            {
                toastShort(it.message)
            }

        })
    }

    // Puts the region field in one of two states from the cached settings: a picker showing the
    // first calling code, or a retry button that reloads settings.
    private fun configCallingCode()
    {

        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty())
        {
            // The let block stores the first code in callingCode and returns its display form; a
            // code of "39" is shown as "+39".
            et_input_content.setRegion(StaticData.settingsBaseBean.calling_codes.get(0).let {
                callingCode = it.code
                "+$callingCode"
            })
            et_input_content.setRegionClickListener {
                // Request code 100 is the one onActivityResult checks for.
                launchActivityForResult(RegionSelectActivity::class.java, 100)
            }
        } else
        {
            // No calling codes loaded yet: the region field becomes a retry button
            et_input_content.setRegion(getString(R.string.retry))
            et_input_content.setRegionClickListener {
                // The reply arrives in the settingsBaseData observer, which calls this method
                // again.
                viewModel.getSettingsBase()
                showLoadingDialog()
            }

        }

    }

    // Checks both fields, then starts the password login. The result comes back through the
    // loginData observer, not from this call.
    private fun login() {
        val username = et_input_content.text.trim().toString()
        val password = et_input_pwd.text

        // An empty field gets an inline error and stops the login. The phone field is checked
        // before the password.
        if (username.isBlank()) {
            et_input_content.setError(getString(R.string.input_mobile_number))
            return
        }

        if (password.isBlank()) {
            et_input_pwd.setError(getString(R.string.password_required))
            return
        }

        // Keeps only what follows the last plus sign. "+39" becomes "39", while "39" stays "39"
        // because lastIndexOf gives -1 and adding 1 starts the substring at 0.
        viewModel.login(username, password.toString(), callingCode!!.substring(callingCode!!.lastIndexOf("+") + 1), null, null)
        showLoadingDialog()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the region picker that carries extras changes the prefix;
        // any other result keeps the current one.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
            val extras = data.extras!!

            // The code is stored without a plus sign and displayed with one.
            callingCode = extras.getString("regionCode")
            et_input_content.setRegion("+$callingCode")

        }
    }
}

    /** Signs in to IM and keeps the account; password, SMS and WeChat sign-in and the WeChat bind all end here. */
    fun AbstractActivity.loginIM(it: LoginBean, password: String?) {
        // Starts IM sign-in with the account and token from the login answer; the callback below
        // runs later, after this function has returned.
        NIMClient.getService(AuthService::class.java).login(LoginInfo(it.im_account, it.im_token)).setCallback(
            object : RequestCallback<LoginInfo>
            {
                override fun onSuccess(param: LoginInfo?)
                {
                    // Session state is written only inside this success callback, so an IM failure
                    // leaves these preferences unchanged.
                    LogUtil.i("wyxx", "login success")
                    DemoCache.setAccount(it.im_account)
                    AppPreferences.getInstance().customID = it.customer_id
                    AppPreferences.getInstance().token = it.access_token
                    AppPreferences.getInstance().setIsLogin(true)
                    AppPreferences.getInstance().headerImage = it.avatar
                    // The display name joins first and last name with a single space.
                    AppPreferences.getInstance().userName = it.firstname + " " + it.lastname
                    AppPreferences.getInstance().companyName = it.company
                    AppPreferences.getInstance().imAccID = it.im_account
                    AppPreferences.getInstance().imToken = it.im_token
                    AppPreferences.getInstance().phone = it.telephone
                    AppPreferences.getInstance().callingCode = it.calling_code
                    // Saves the account with the password the caller passed, which may be null.
                    DBHelper.saveAccount(it, password)
                    // LoginSuccess carries the bean and reaches SignInActivity's subscription; the
                    // other two events are posted without a payload.
                    RxBus.post(RxEvents.LoginSuccess(it))
                    RxBus.post(RxEvents.UpdateCart())
                    RxBus.post(RxEvents.ProductDetals())
                    // Closes the activity this extension was called on.
                    finish()
                }

                override fun onFailed(code: Int)
                {
                    // Failure and exception both show the same toast and write a log line, and
                    // save nothing.
                    toastShort(R.string.login_failed)

                    LogUtil.i("登录失败" + code)

                }

                override fun onException(exception: Throwable)
                {
                    LogUtil.i("登录异常")
                    toastShort(R.string.login_failed)
                }

            }
        )

    }

