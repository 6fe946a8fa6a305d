/*
 * Hosts the shop home page in an AgentWeb web view inside a pull-to-refresh layout, and turns
 * links the page tries to open into native screens. initView builds the web view, tinted icons,
 * refresh behaviour and login/logout subscriptions, and each login or logout rebuilds webUrl and
 * reloads it. Every navigation the web view reports is handed to executeActivity, which matches
 * substrings in a fixed order and starts a product, category, seller, manufacturer, message or
 * generic web screen. A QR scan started from the scan icon returns through onActivityResult, which
 * routes the scanned text the same way. The fragment's own lifecycle callbacks are forwarded to
 * the web view.
 */
package com.calratec.customer.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.WebViewClient
import com.pedaily.yc.ycdialoglib.fragment.CustomDialogFragment
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.network.config.ServerUrl
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractFragment
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.manufacturer.ManufacturerListActivity
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.CustomWebView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer

/**
 * The lateinit agentWeb is created only in initView, so onResume, onPause and onDestroyView throw
 * UninitializedPropertyAccessException if they run before initView has.
 */
class MainFragment : AbstractFragment() {

    private lateinit var agentWeb: AgentWeb
    /**
     * Holds the home URL with the current locale, currency and token; it is rebuilt on login and
     * logout so that refreshes load the page for the new session.
     */
    private var webUrl: String? = null


    override fun initFragment() {}

    override fun setContentLayout(): Int {
        return R.layout.fragment_main
    }

    override fun setOnPause() {}

    override fun setLazyData() {}

    override fun initView(){
        val loginLayout = requireView().findViewById<LinearLayoutCompat>(R.id.ll_login)
        // The login prompt is shown only while no user is logged in; the login and logout handlers
        // below recompute this the same way.
        loginLayout.visibility = if (isLogin()) View.GONE else View.VISIBLE
        if (AppConfig.debug){
            var version: String? = null
            val packageName = context?.packageName
            if (context != null && packageName != null){
                // Calling toString on a nullable versionName gives the text "null" when no package
                // info is found, so the debug label shows that rather than failing.
                version = context?.applicationContext?.packageManager?.getPackageInfo(packageName,0)?.versionName.toString()
            }
            requireView().findViewById<TextView>(R.id.tv_debug).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_debug).text = "这是测试服\n" +
                    " 版本：V ${version} " +
                    "\n api：https://api.shop.example/v1/" +
                    " \n web：https://www.shop.example/ "
        }else{
            requireView().findViewById<TextView>(R.id.tv_debug).visibility = View.GONE
        }
        webUrl = getWebUrl()

        // Each icon is loaded twice and mutated before tinting, so the white copy and the grey
        // copy get their own drawable state instead of sharing one tint through the resource
        // cache.
        lightCategoryDrawable =  resources.getDrawable(R.drawable.ic_nav_menu, null).mutate()
        lightCategoryDrawable = DrawableCompat.wrap(lightCategoryDrawable!!)
        DrawableCompat.setTint(lightCategoryDrawable!!, Color.WHITE)
        darkCategoryDrawable = resources.getDrawable(R.drawable.ic_nav_menu, null).mutate()
        darkCategoryDrawable = DrawableCompat.wrap(darkCategoryDrawable!!)
        DrawableCompat.setTint(darkCategoryDrawable!!, Color.parseColor("#8F8F8F"))
        lightCartDrawable =  resources.getDrawable(R.drawable.ic_cart_detail, null).mutate()
        lightCartDrawable = DrawableCompat.wrap(lightCartDrawable!!)
        DrawableCompat.setTint(lightCartDrawable!!, Color.WHITE)
        darkCartDrawable = resources.getDrawable(R.drawable.ic_cart_detail, null).mutate()
        darkCartDrawable = DrawableCompat.wrap(darkCartDrawable!!)
        DrawableCompat.setTint(darkCartDrawable!!, Color.parseColor("#8F8F8F"))
        lightScanDrawable =  resources.getDrawable(R.drawable.sweep_code, null).mutate()
        lightScanDrawable = DrawableCompat.wrap(lightScanDrawable!!)
        DrawableCompat.setTint(lightScanDrawable!!, Color.WHITE)
        darkScanDrawable = resources.getDrawable(R.drawable.sweep_code, null).mutate()
        darkScanDrawable = DrawableCompat.wrap(darkScanDrawable!!)
        DrawableCompat.setTint(darkScanDrawable!!, Color.parseColor("#8F8F8F"))

        // The web view is attached to fill the frame, and the client below stops every link from
        // loading in place, so the home page stays put and links open elsewhere.
        agentWeb = AgentWeb.with(this).setAgentWebParent(requireView().findViewById<FrameLayout>(R.id.f_main_fl_web), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0)
                .setWebView(CustomWebView(context!!))
                .setWebViewClient(object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // The request overload is used on API 24 and up and the string overload on
                        // API 23 and down, so each link is routed exactly once; both always return
                        // true.
                        if (Build.VERSION.SDK_INT >= 24) {
                            LogUtil.i("webUrl", "重定向地址7.0+：" + request?.url.toString())
                            executeActivity(view, request?.url.toString())
                        }
                        return true
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        return if (Build.VERSION.SDK_INT <= 23) {
                            LogUtil.i("webUrl", "重定向地址6.0+：" + url)
                            executeActivity(view, url.toString())
                            true
                        } else {
                            true
                        }
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Ends the pull-to-refresh animation when any page load finishes,
                        // including loads started by the refresh listener.
                        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).finishRefresh()
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        // Ends the refresh as failed so the header stops spinning after a load
                        // error.
                        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).finishRefresh(false)
                    }
                }).createAgentWeb()
                .ready().go(webUrl)
        if (agentWeb.webCreator.webView is CustomWebView) {
            // Pull-to-refresh is only enabled while the page is scrolled to the top
            (agentWeb.webCreator.webView as CustomWebView).setOnSchollChangedListener { _, _, _, _ ->
                agentWeb.webCreator.webView.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Reads scrollY on each finger-down: at the top (0) refresh is
                                // enabled, and when scrolled down it is turned off so a downward
                                // swipe scrolls the page.
                                requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).isEnabled = agentWeb.webCreator.webView.scrollY <= 0
                            }
                        }
                        // Returning false leaves the touch unconsumed so the web view still
                        // scrolls and handles taps.
                        return false
                    }
                })
            }
        }
        if (AppConfig.debug) {
            AgentWebConfig.debug()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setEnableHeaderTranslationContent(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setRefreshHeader(MaterialHeader(context))
        // Load more is turned off and the header moves the content down; a pull reloads whatever
        // webUrl holds at that moment.
        requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).setOnRefreshListener {
            agentWeb.urlLoader.loadUrl(webUrl)
        }
        // The login button gets an empty action; setOnCheckLoginClickListener supplies the
        // behaviour around it.
        requireView().findViewById<Button>(R.id.btn_login).setOnCheckLoginClickListener {}
        // The scan result comes back to onActivityResult under request 596.
        requireView().findViewById<View>(R.id.iv_scan).setOnClickListener {
            launchActivityForResult(QRCaptureActivity::class.java, 596)
        }
        val loginEvent =
                RxBus.receive(RxEvents.Login::class.java).subscribe(Consumer{
                    webUrl = getWebUrl()
                    requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).autoRefresh()
                    val loginLayout = requireView().findViewById<LinearLayoutCompat>(R.id.ll_login)
                    loginLayout.visibility = if (isLogin()) View.GONE else View.VISIBLE
                })
        // The subscription is passed to subscribeEvent so the base fragment holds it; the same is
        // done for logout below.
        subscribeEvent(loginEvent!!)

        // Mirrors the login handler in a different order; both recompute webUrl before autoRefresh
        // triggers the reload.
        val logoutEvent = RxBus.receive(RxEvents.Logout::class.java).subscribe(Consumer{
                    val loginLayout = requireView().findViewById<LinearLayoutCompat>(R.id.ll_login)
                    loginLayout.visibility = if (isLogin()) View.GONE else View.VISIBLE
                    webUrl = getWebUrl()
                    requireView().findViewById<SmartRefreshLayout>(R.id.f_main_refresh).autoRefresh()
                })
        subscribeEvent(logoutEvent!!)
    }
    /**
     * Lets AgentWeb resume the web view before the base fragment resumes.
     */
    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * Destroys the web view with the fragment's view, as the web view lives in that view
     * hierarchy.
     */
    override fun onDestroyView() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }

    companion object {
        /**
         * Gives the fragment an empty argument bundle, so arguments is non-null.
         */
        fun newInstance(): MainFragment {
            val args = Bundle()
            val fragment = MainFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(args: Bundle): MainFragment {
            val fragment = MainFragment()
            // Copies the caller's bundle so that later changes to it do not reach the fragment's
            // arguments.
            val mArgs = Bundle(args)
            fragment.arguments = mArgs
            return fragment
        }
    }

    /**
     * Builds the home URL from the stored language, currency and token; both branches currently
     * produce the same address.
     */
    private fun getWebUrl(): String? {
        val webUrl : String = if (AppConfig.debug){
            "https://www.shop.example/design/home?locale=${AppPreferences.instance.language}&currency=${
                AppPreferences.instance.currency
            }&access-token=${AppPreferences.instance.token}"
        }else{
            "https://www.shop.example/design/home?locale=${AppPreferences.instance.language}&currency=${
                AppPreferences.instance.currency
            }&access-token=${AppPreferences.instance.token}"
        }
        return webUrl
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, currentBgColor is put back on the status bar, as
            // the window's colour may have been changed while the fragment was hidden.
            lifecycleActivity!!.window.statusBarColor = currentBgColor
        }
    }

    /**
     * Status bar colour applied when the fragment becomes visible; it starts at 0.
     */
    private var currentBgColor = 0
    /**
     * White and grey tinted copies of the category, cart and scan icons, created in initView.
     */
    private var lightCategoryDrawable: Drawable? = null
    private var darkCategoryDrawable: Drawable? = null
    private var lightCartDrawable: Drawable? = null
    private var darkCartDrawable: Drawable? = null
    private var lightScanDrawable: Drawable? = null
    private var darkScanDrawable: Drawable? = null

    // Routes links intercepted in the web page to the matching native screens
    private fun executeActivity(webView: WebView?, url: String) {
        val args: Bundle?
        LogUtil.i("webUrl", "拦截到Url:$url")
        // The custom_category_id check is excluded here because "custom_category_id:" also
        // contains "category_id:"; without it, custom categories would open as plain categories.
        if (url.contains("category_id:") && !url.contains("custom_category_id:")) {
            val startIndex = url.lastIndexOf(":") + 1
            val endIndex = url.length
            val categoryStr = url.substring(startIndex, endIndex)
            LogUtil.i("categoryId", "分类地址数据：$categoryStr")
            args = Bundle()
            args.putString("griddata", categoryStr)
            args.putString("type","type_product")
            launchActivity(ProductSearchListActivity::class.java, args)
        } else if (url.contains("product_id:")) {
            val lastIndex = url.lastIndexOf(":") + 1
            val productId = url.substring(lastIndex)
            LogUtil.i("productId", "商品详情地址数据：$productId")
            args = Bundle()
            // A non-numeric id makes the method return without opening anything.
            args.putInt("productId", productId.toIntOrNull() ?: return)
            args.putBoolean("isShow",false)
            launchActivity(ProductDetailActivity::class.java, args)
        } else if (url.contains("product_id=")) {
            val urls: Uri = Uri.parse(url)
            val productId = urls.getQueryParameter("product_id")?.toIntOrNull()
            if (productId != null){
                args = Bundle()
                args.putInt("productId", productId)
                args.putBoolean("isShow",false)
                launchActivity(ProductDetailActivity::class.java, args)
            }else{
                gotoWebActivity(url)
            }
        } else if (url.contains("manufacturer_list")) {
            launchActivity(ManufacturerListActivity::class.java)
        } else if (url.contains("partner_id:")) {
            val startIndex = url.lastIndexOf(":") + 1
            val endIndex = url.length
            val partnerId = url.substring(startIndex, endIndex).toIntOrNull()
            // A partner link passes 0 as the seller id and the parsed partner id, defaulting to 0
            // when the text is not a number; the seller branch below does the reverse.
            SellerCenterActivity.start(context!!, 0, partnerId ?: 0)
        } else if (url.contains("custom_category_id:")){
            args = Bundle()
            val startIndex = url.lastIndexOf(":") + 1
            val endIndex = url.length
            val customCategoryId = url.substring(startIndex, endIndex)
            // The custom category id is passed as a string without checking that it is numeric.
            args.putString("custom_category_id",customCategoryId)
            args.putString("type","type_product")
            launchActivity(ProductSearchListActivity::class.java, args)
        } else if (url.contains("seller_id:")) {
            val startIndex = url.lastIndexOf(":") + 1
            val endIndex = url.length
            val sellerId = url.substring(startIndex, endIndex).toIntOrNull()
            SellerCenterActivity.start(context!!, sellerId ?: 0 , 0)
        } else if (url.contains("category_list")){
            launchActivity(CategoryActivity::class.java)
        }
        else if (url.contains("chat:billing_001")){
            ServiceMessageActivity.start(context!!,true)
        }
        else if (url.contains("route=app/home")){
            // Home-route links load in this same web view instead of opening a new screen.
            webView?.loadUrl(url);
        }
        else {
            // Any URL that matches no earlier pattern opens in WebActivity.
            gotoWebActivity(url);
        }

    }

    /**
     * Puts the URL under the "url" key that WebActivity is started with; the scan handler builds
     * the same bundle itself.
     */
    private fun gotoWebActivity(url: String) {
        val args = Bundle()
        args.putString("url", url)
        launchActivity(WebActivity::class.java, args)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled scans or results without data are ignored, but the base class still gets the
        // callback at the end.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                596-> {
                    val result = data.getStringExtra("SCAN_RESULT")
                    LogUtils.e("result",result)
                    if (!result.isNullOrBlank()) {
                        LogUtil.i("result","result地址数据：$result")
                        // The id is the text after the last "="; for "…type=product&id=42" that is
                        // "42", and if it is not an integer this branch is skipped and the result
                        // is tested against the later patterns.
                        if (result.contains("type=product") && result.substring(result.lastIndexOf("=") + 1).toIntOrNull() != null){
                            val lastIndex = result.lastIndexOf("=") + 1
                            val productId = result.substring(lastIndex)
                            LogUtil.i("productId", "商品详情地址数据：$productId")
                            val args = Bundle()
                            // toInt cannot fail here because the condition above already parsed
                            // the same substring.
                            args.putInt("productId", productId.toInt())
                            args.putBoolean("isShow",false)
                            launchActivity(ProductDetailActivity::class.java, args)
                        }else if (result.contains("type=seller")){
                            val lastIndex = result.lastIndexOf("=") + 1
                            val sellerId = result.substring(lastIndex)
                            // A seller code with a non-numeric tail opens the seller centre with
                            // id 0.
                            SellerCenterActivity.start(context!!, sellerId.toIntOrNull() ?: 0 , 0)
                        }
                        else if (result.contains("type=partner")){
                            // Partner codes open a web page: the URL-encoded tail after the last
                            // "=" is appended to the partner base URL, followed by locale,
                            // currency and token.
                            val webUrl = ServerUrl.Substation_WEB_URL +
                                    Uri.encode(result.substring(result.lastIndexOf("=") + 1)) + "?" +
                                    "locale=${AppPreferences.instance.language}&" +
                                    "currency=${AppPreferences.instance.currency}&" +
                                    "access_token=${AppPreferences.instance.token}"
                            val args = Bundle()
                            args.putString("url", webUrl)
                            launchActivity(WebActivity::class.java, args)
                        } else {
                            // Any other scanned text is passed to WebActivity as a URL.
                            val args = Bundle()
                            args.putString("url", result)
                            launchActivity(WebActivity::class.java, args)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows a tips dialog with one OK button; tapping it or touching outside closes the dialog,
     * and it is dimmed at 0.2.
     */
    private fun showDialog(content: String){
        CustomDialogFragment.create(childFragmentManager)
                .setTitle(getString(R.string.dialog_tips))
                .setContent(content)
                .setDimAmount(0.2f)
                .setTag("dialog")
                .setOkContent(getString(R.string.ok))
                .setCancelOutside(true)
                .setOkListener( object : View.OnClickListener {
                    override fun onClick(v: View) {
                        CustomDialogFragment.dismissDialogFragment()
                    }
                })
            .show()
    }

}
