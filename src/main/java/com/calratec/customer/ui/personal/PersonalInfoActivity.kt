/*
 * Shows the signed-in customer's profile and app settings, and lets each profile field be edited.
 * initView fills the parts that do not need the server and starts an asynchronous cache-size
 * query. listener wires each row to a picker, dialog or another screen; most edit callbacks show
 * the loading dialog and call updateUserInfo with a server field name. liveData requests the
 * profile and observes the view model. The userInfoData and uploadAvatarData observers dismiss the
 * loading dialog and, on success, refill every row through handler, which also caches the bean
 * that later pickers read as their current selection.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.misc.DirCacheFileType
import com.netease.nimlib.sdk.misc.MiscService
import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.LoginBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.account.CookieActivity
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.address.AddressMangeActivity
import com.calratec.customer.ui.personal.vm.PersonalViewModel
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.ui.welcome.business.BusinessTypeBean
import com.calratec.customer.utils.MarketTools
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastLong
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.dialog.SelectedImageDialog
import com.calratec.customer.widget.load

import de.hdodenhof.circleimageview.CircleImageView

class PersonalInfoActivity : ArchActivity<PersonalViewModel>() {

    /**
     * Last profile accepted by handler; it stays null until the first successful load, so pickers
     * opened before then receive null as the current selection.
     */
    private var loginBean: LoginBean? = null

    override fun initView() {
        showToolbar()
        immersiveStyle()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(resources.getString(R.string.company_info))

        //根据语言设置 国家图标
        val language = StaticData.languageList.find { it.code == AppPreferences.getInstance().languageCode || it.shortName == AppPreferences.getInstance().languageCode }
        // The stored language code may match either a language's code or its shortName; with no
        // match the layout's default country icon is kept.
        if (language != null)
            findViewById<ImageView>(R.id.iv_country).setImageDrawable(language.icon)

        //渠道
        findViewById<TextView>(R.id.tv_channel).text = "googlePlay"

        //获取SDK 缓存
        getSDKDirCacheSize()

    }

    override fun listener() {

        //头像
        findViewById<LinearLayout>(R.id.ll_photo).setOnClickListener {

            // The callback gets the chosen image; the loading dialog shown here stays up until the
            // uploadAvatarData observer dismisses it.
            SelectedImageDialog(this, false, true) {
                //上传头像到后台
                showLoadingDialog()
                viewModel.uploadAvatar(it)
            }.showDialog()
        }

        //行业
        findViewById<ConstraintLayout>(R.id.item_industry).setOnClickListener {
            // Passes the current business_type as the preselected value; the chosen code is saved
            // under the "business_type" field.
            BusinessSelectedActivity.selected(this, this.loginBean?.business_type) { code ->

                showLoadingDialog()
                viewModel.updateUserInfo("business_type", code)
            }
        }

        //兴趣产品
        findViewById<ConstraintLayout>(R.id.cl_interest_products).setOnClickListener {
            // Current followed categories are passed as their ids joined by "|", so ids 3 and 7
            // become "3|7"; the picker's extra result is sent unchanged as "followed_categories".
            SelInterestProductsActivity.selected(
                    this,
                    loginBean?.followed_categories?.joinToString("|") { it.category_id.toString() }) { title, extra ->

                Log.i("打印", "选择结果: $title")
                Log.i("打印", "选择结果: $extra")
                showLoadingDialog()
                viewModel.updateUserInfo("followed_categories", extra)
            }
        }

        //户名
        findViewById<ConstraintLayout>(R.id.cl_username).setOnClickListener {
            val title = resources.getString(R.string.username)
            // The starting value is the displayed text, which handler builds from firstname and
            // lastname with no separator, while the edited result is saved under "firstname" only.
            val old = findViewById<TextView>(R.id.tv_username).text.toString()
            EditTextActivity.input(this, title, old) {

                //请求接口 修改
                showLoadingDialog()
                viewModel.updateUserInfo("firstname", it)
            }
        }

        //公司名称
        findViewById<ConstraintLayout>(R.id.cl_company_name).setOnClickListener {
            val title = resources.getString(R.string.company)
            val old = findViewById<TextView>(R.id.tv_company_name).text.toString()
            EditTextActivity.input(this, title, old) {

                //请求接口 修改
                showLoadingDialog()
                viewModel.updateUserInfo("company", it)
            }
        }
        //店铺数量
        findViewById<ConstraintLayout>(R.id.cl_shop).setOnClickListener {
            val title = resources.getString(R.string.shop_num)
            val old = findViewById<TextView>(R.id.tv_shop_num).text.toString()
            // Same flow as the other text edits, with the extra "num" argument passed through to
            // EditTextActivity; the result is saved as "store_count".
            EditTextActivity.input(this, title, old, "num") {
                //请求接口 修改
                showLoadingDialog()
                viewModel.updateUserInfo("store_count", it)
            }
        }

        //地址
        findViewById<TextView>(R.id.cl_address).setOnClickListener {
           // The "type" extra tells the address screen to manage "payment_address" entries.
           val bundle= Bundle().apply {
                this.putString("type","payment_address")
            }
            launchActivity(AddressMangeActivity::class.java,bundle)
        }
        //支付
        findViewById<LinearLayout>(R.id.item_pay).setOnClickListener {
            launchActivity(PaymentChangeActivity::class.java)
        }
        //关于我们
        findViewById<TextView>(R.id.item_about_us).setOnClickListener {
            launchActivity(WebActivity::class.java,Bundle().apply { this.putString("url","https://www.storefront.example/about") })
        }
        //Cookie 政策
        findViewById<TextView>(R.id.item_cookie).setOnClickListener {
            launchActivity(CookieActivity::class.java)
        }
        //邮箱、电话
        for (row in listOf(R.id.item_mail, R.id.item_telephone)) findViewById<LinearLayout>(row).setOnClickListener {
            launchActivity(ChangeInfoActivity::class.java)
        }
        //当前语言
        findViewById<FrameLayout>(R.id.item_language).setOnClickListener {
            launchActivity(LanguageActivity::class.java)
        }
        //修改密码
        findViewById<TextView>(R.id.item_change_password).setOnClickListener {
            launchActivity(ChangePasswordActivity::class.java)
        }
        //清理缓存
        findViewById<LinearLayout>(R.id.item_clear).setOnClickListener {
            clearSDKDirCache()
        }

        //跳转应用商店
        findViewById<LinearLayout>(R.id.item_channel).setOnClickListener {
            if ("googlePlay" == "huawei") {

                if (AppUtils.isAppInstalled("com.huawei.appmarket")) {
                    val tools = MarketTools.getTools()
                    tools?.startMarket(this, this.packageName, "com.huawei.appmarket")
                } else {
                    toastShort(this, getString(R.string.huawei_market))
                    this.startActivity(Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("https://play.google.com/store/apps/details?id=com.calratec.customer")
                    })
                }
            } else {
                this.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=com.calratec.customer")
                })
            }
        }

        //退出登录
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            // Logout is not requested here; it waits for confirmation in the bottom dialog.
            showCustomBottomDialog()
        }
    }

    override fun liveData() {
        // The profile is requested before the observers below are registered; the LiveData still
        // delivers the result once observation starts.
        viewModel.getUserInfo()
        // ChangeInfoActivity posts LoginSuccess after saving; reload so the new values show.
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe { viewModel.getUserInfo() })

        // This dialog is dismissed by the userInfoData observer; if that never emits, it stays up.
        showLoadingDialog()
        viewModel.userInfoData.observe(this) {
            dismissLoadingDialog()
            // The emitted LoginBean carries both the status and the profile; on failure only the
            // server message is toasted and the rows keep their old values.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handler(it)
            } else {
                toastLong(applicationContext, it.message)
            }
        }

        //头像上传
        viewModel.uploadAvatarData.observe(this) {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A successful avatar upload returns a full LoginBean, so every row is refreshed,
                // not only the avatar.
                handler(it)
            } else {
                toastLong(applicationContext, it.message)
            }
        }

        //退出登录
        viewModel.outLogin.observe(this) {
            // The sign-in screen is started first, then the IM session is logged out, and this
            // screen is finished so it is removed from the back stack.
            launchActivity(SignInActivity::class.java)
            NIMClient.getService(AuthService::class.java).logout()
            finish()
        }

    }

    /**
     * Caches the bean for the pickers and writes every profile row. The industry code is turned
     * into a localized title by findText, and category names are joined with a comma and two
     * spaces, so "Shoes" and "Bags" show as "Shoes,  Bags".
     */
    private fun handler(bean: LoginBean) {
        loginBean = bean
        findViewById<TextView>(R.id.tv_username).text = bean.firstname + bean.lastname
        findViewById<TextView>(R.id.tv_company_name).text = bean.company
        findViewById<TextView>(R.id.tv_mail).text = bean.email
        findViewById<TextView>(R.id.tv_telephone).text = bean.telephone
        findViewById<TextView>(R.id.tv_industry).text = findText(bean.business_type)

        findViewById<TextView>(R.id.tv_interest_products).text = bean.followed_categories.joinToString(",  ") { it.name }

        findViewById<TextView>(R.id.tv_shop_num).text = bean.store_count

        findViewById<CircleImageView>(R.id.f_personal_img_avatar).load(bean.avatar)

    }

    override fun setContentLayout(): Int = R.layout.activity_personal_info

    //根据注册的行业。返回行业名称
    private fun findText(code: String): String {
        // Rebuilds the four known business types on each call to look up the title for a code. For
        // example, "distributor" returns the business_type_2_title string, and an unknown code
        // returns an empty string, which leaves the industry row blank.
        val types: MutableList<BusinessTypeBean> = arrayListOf()
        types.add(BusinessTypeBean("retailer", getString(R.string.business_type_1_title), getString(R.string.business_type_1_msg), false))
        types.add(BusinessTypeBean("distributor", getString(R.string.business_type_2_title), getString(R.string.business_type_2_msg), false))
        types.add(BusinessTypeBean("manufacturer", getString(R.string.business_type_3_title), getString(R.string.business_type_3_msg), false))
        types.add(BusinessTypeBean("personal", getString(R.string.business_type_4_title), getString(R.string.business_type_4_msg), false))
        var text = ""
        types.forEach {
            if (it.code == code) {
                text = it.title
            }
        }
        return text
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume rather than in handler, so a default payment name stored
        // while another screen was on top shows on return.
        findViewById<TextView>(R.id.tv_dafualt_payment).text = AppPreferences.getInstance().defaultPaymentName
    }

    //弹出退出登录
    private fun showCustomBottomDialog() {
        val bottomDialog = BottomDialogFragment()
        bottomDialog.setFragmentManager(this.supportFragmentManager)
        bottomDialog.setLayoutRes(R.layout.item_pop_logout)
        bottomDialog.setViewListener { v ->

            v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
                bottomDialog.dismissDialogFragment()
            }

            v.findViewById<TextView>(R.id.out_btn).setOnClickListener {
                // Only asks the view model to log out; navigation and the IM logout happen in the
                // outLogin observer in liveData.
                viewModel.outLogin()
                bottomDialog.dismissDialogFragment()
            }

        }
        bottomDialog.setDimAmount(0.5f)
        bottomDialog.setTag("BottomDialog")
        bottomDialog.setCancelOutside(true)
        // Dialog height is one third of the screen height; for example, a 2400 px screen gives 800
        // px.
        bottomDialog.setHeight(ScreenUtils.getScreenHeight() / 3) // dialog高度
        bottomDialog.show()
    }

    //获取 SDK 文件夹缓存
    private fun getSDKDirCacheSize() {
        // These five categories are the set whose total size is shown; clearSDKDirCache uses the
        // same list, so the cleared set matches the displayed size.
        val categorys = arrayListOf<DirCacheFileType>()
        categorys.add(DirCacheFileType.AUDIO)
        categorys.add(DirCacheFileType.THUMB)
        categorys.add(DirCacheFileType.IMAGE)
        categorys.add(DirCacheFileType.VIDEO)
        // 获取OTHER
        categorys.add(DirCacheFileType.OTHER)
        NIMClient.getService(MiscService::class.java).getSizeOfDirCache(categorys, 0, 0).setCallback(object : RequestCallbackWrapper<Long>() {
            override fun onResult(code: Int, result: Long?, exception: Throwable?) {
                // Only a null result is ignored and the response code is not checked; in that case
                // the cache text keeps its layout default.
                if (result == null) return
                // Converts bytes to megabytes with two decimals; for example, 5,242,880 bytes
                // shows as "5.00 M".
                findViewById<TextView>(R.id.tv_cache).text = String.format("%.2f M", result / (1024.0f * 1024.0f))
            }
        })
    }

    //清除 SDK 缓存
    private fun clearSDKDirCache() {
        val categorys = arrayListOf<DirCacheFileType>()
        categorys.add(DirCacheFileType.AUDIO)
        categorys.add(DirCacheFileType.THUMB)
        categorys.add(DirCacheFileType.IMAGE)
        categorys.add(DirCacheFileType.VIDEO)
        // 获取OTHER
        categorys.add(DirCacheFileType.OTHER)
        NIMClient.getService<MiscService>(MiscService::class.java).clearDirCache(categorys, 0, 0).setCallback(object : RequestCallbackWrapper<Void>() {
            override fun onResult(code: Int, result: Void?, exception: Throwable?) {
                // On a failure code or an exception it returns silently, leaving the old size
                // shown and showing no toast.
                if (code != ResponseCode.RES_SUCCESS.toInt() || exception != null) return
                // Matches the "%.2f M" format used by getSDKDirCacheSize. It is written only
                // when the clear succeeds.
                findViewById<TextView>(R.id.tv_cache).text = "0.00 M"
                toastShort(this@PersonalInfoActivity, "已清理！")
            }
        })
    }

}
