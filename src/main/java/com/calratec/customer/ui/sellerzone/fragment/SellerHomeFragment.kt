/*
 * Shows a seller's or substation's storefront page in a WebView and turns links tapped in that
 * page into native screens. initView reads seller_id and seller_zone_id from the arguments set by
 * newInstance. It first loads a local asset page, then 500 ms later loads the remote page built by
 * getWebUrl. Pull-to-refresh and a Login event on RxBus rebuild that URL and reload it. The
 * WebViewClient set in initListener hands each tapped link to executeActivity, which matches URL
 * substrings in a fixed order. The AgentWeb instance made in initView is driven through onResume,
 * onPause and onDestroy.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.just.agentweb.AgentWeb
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.network.config.ServerUrl
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.manufacturer.ManufacturerListActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.vm.SellerHomeViewModel
import com.calratec.customer.ui.web.WebActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.preferences.AppPreferences

import kotlinx.android.synthetic.main.fragment_seller_home.*

class SellerHomeFragment : ArchFragment<SellerHomeViewModel>() {

    // The "0" default lasts only until initView, which overwrites it with the argument value; that
    // value is null when the no-argument newInstance was used.
    private var seller_id: String? = "0"
    private var seller_zone_id: String? = null
    private var web: AgentWeb? = null
    private var webUrl: String? = null
    private val iniUrl = "file:///android_asset/web/init.html"

    companion object {
        /**
         * Leaves both ids out of the arguments, so initView reads null for each and getWebUrl
         * takes the substation branch.
         */
        fun newInstance(): SellerHomeFragment {
            val args = Bundle()
            val fragment = SellerHomeFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The keys written here are the same ones initView reads back.
         */
        fun newInstance(seller_id: String, seller_zone_id: String): SellerHomeFragment {
            val bundle = Bundle()
            bundle.putString("seller_id", seller_id)
            bundle.putString("seller_zone_id", seller_zone_id)
            val fragment = SellerHomeFragment()
            val args = Bundle(bundle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setOnPause() {

    }

    private fun getWebUrl(): String {
        // A positive numeric seller_id selects the store URL. For example, "12" gives 12 > 0 and
        // takes the store branch, while null, "0" or "abc" give 0 and take the substation branch.
        // Locale, currency and token are read from AppPreferences on every call, so a reload picks
        // up their current values.
        return if (seller_id?.toIntOrNull() ?: 0 > 0) {
            // 有使用到 seller_id 的情况
            ServerUrl.Store_WEB_URL + seller_id + "?locale=" + AppPreferences.instance.language +
                    "&top=0&currency=" + AppPreferences.instance.currency + "&access-token=" + AppPreferences.instance.token
        } else {
            // 没有使用 seller_id 的情况
            ServerUrl.Substation_WEB_URL + seller_zone_id + "?locale=" + AppPreferences.instance.language +
                    "&currency=" + AppPreferences.instance.currency + "&access-token=" + AppPreferences.instance.token + "&top=0"
        }
    }

    override fun setLazyData() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_seller_home
    }

    override fun initView() {
        seller_id = arguments?.getString("seller_id")
        seller_zone_id = arguments?.getString("seller_zone_id")
        // The remote load is posted to the view's queue, so it runs after initView returns and
        // replaces the local page.
        web_view.loadUrl(iniUrl);
        web_view.postDelayed(Runnable {
            web_view.loadUrl(getWebUrl());
        }, 500);
        // Set after the first loadUrl call, but before the delayed remote load runs.
        web_view.settings.javaScriptEnabled = true
        Log.i("打印", "加载网页: $webUrl")
        // AgentWeb builds its own web view inside ll_root, apart from web_view. The lifecycle
        // overrides below dereference web with !!, so initView must have run before them.
        web = AgentWeb.with(this)
                .setAgentWebParent(ll_root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .get()

        Log.i("打印", "initView:ll_rootW=" + ll_root.width + " h=" + ll_root.height)
    }

    override fun initFragment() {
    }

    override fun initListener() {
        // finishRefresh is called right after loadUrl starts, not when the page finishes loading.
        refresh.setOnRefreshListener {
            loadWeb()
            refresh.finishRefresh()
        }
        web_view.webViewClient = object : WebViewClient() {
            // Returning true means the WebView never follows a link itself; executeActivity
            // decides what opens.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LogUtil.i("webUrl", "重定向地址7.0+：${request?.url.toString()}")
                    executeActivity(view, request?.url.toString())
                }
                return true
            }
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // The version checks split the API range at N, so only one of the two overloads
                // does the routing.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    LogUtil.i("webUrl", "重定向地址6.0+：$url")
                    executeActivity(view, url.toString())
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
            }
        }
    }

    override fun initLiveData() {
        // After a login the URL is rebuilt, so the new token from AppPreferences goes into it; the
        // subscription is passed to subscribeEvent.
        val disposable = RxBus.receive(RxEvents.Login::class.java)
                .subscribe {
                    loadWeb()
                }
        subscribeEvent(disposable)
    }

    private fun loadWeb() {
        webUrl = getWebUrl()
        web_view.loadUrl(webUrl.toString())
    }

    override fun onResume() {
        web!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        web!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        web!!.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    // Detaches web_view from ll_root once the fragment's view is torn down.
    override fun onDestroyView() {
        super.onDestroyView()
        web_view.removeAllViews()
        ll_root.removeView(web_view)

    }


    // Branches are tested in order and the first match wins. "custom_category_id:" also contains
    // "category_id:", so the first branch excludes it to let branch 3 handle it. Likewise
    // "product_id:" is checked before "product_id=".
    private fun executeActivity(webView: WebView?, url: String) {
        LogUtil.i("webUrl", "拦截到Url:$url")
        if (url.contains("category_id:") && !url.contains("custom_category_id:")) {//1,点击指定分类
            val categoryId: String = url.substring(url.lastIndexOf(":") + 1)
            LogUtil.i("categoryId", "分类地址数据：$categoryId")
            val bundle = Bundle()
            // A non-blank zone id other than "0" marks a substation, and the category goes under
            // "griddata". Otherwise it goes under "custom_category_id".
            if (!seller_zone_id.isNullOrBlank() && seller_zone_id.toString() != "0") {//分站
                bundle.putString("griddata", categoryId)
            } else {
                bundle.putString("custom_category_id", categoryId)
            }
            bundle.putString("seller_id", seller_id)
            bundle.putString("seller_zone_id", seller_zone_id)
            bundle.putBoolean("isShowBand", true)
            bundle.putString("type", "type_product_seller") //商品圈类型
            launchActivity(ProductSearchListActivity::class.java, bundle)
        } else if (url.contains("product_id:")) {//2，点击商品详情
            val productId: String = url.substring(url.lastIndexOf(":") + 1)
            LogUtil.i("productId", "商品详情地址数据：$productId")
            val bundle = Bundle()
            // A non-numeric id returns here without opening any screen.
            bundle.putInt("productId", productId.toIntOrNull() ?: return)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        } else if (url.contains("custom_category_id:")) {//3、点击自定义分类
            val bundle = Bundle()
            val productId: String = url.substring(url.lastIndexOf(":") + 1)
            bundle.putString("custom_category_id", productId)
            launchActivity(ProductSearchListActivity::class.java, bundle)
        } else if (url.contains("product_id=")) {//4、点击商品详情
            // Query form, e.g. "...?product_id=42" gives 42. A missing or non-numeric value falls
            // back to WebActivity.
            val productId: Int? = Uri.parse(url).getQueryParameter("product_id")?.toIntOrNull()
            if (productId != null) {
                val bundle = Bundle()
                bundle.putInt("productId", productId)
                bundle.putBoolean("isShow", false)
                launchActivity(ProductDetailActivity::class.java, bundle)
            } else {
                gotoWebActivity(url)
            }
        } else if (url.contains("manufacturer_list")) {//5、查看所有品牌
            launchActivity(ManufacturerListActivity::class.java)
        } else if (url.contains("seller_id:")) {//6、店铺主页(shops首页)
            // Blank text after the colon opens nothing. Non-numeric text becomes seller 0.
            val sellerId: String = url.substring(url.lastIndexOf(":") + 1)
            if (sellerId.isNotBlank()) {
                SellerCenterActivity.start(
                        context!!, url.substring(url.lastIndexOf(":") + 1).toIntOrNull()
                        ?: 0, 0)
            }
        } else if (url.contains("product_list")) {//7、店铺商品列表
            val bundle = Bundle()
            bundle.putString("seller_id", seller_id)
            bundle.putString("seller_zone_id", seller_zone_id)
            launchActivity(ProductSearchListActivity::class.java, bundle)
        } else if (url.contains("seller_list")) {//8、店铺同行列表
            (lifecycleActivity as? SellerCenterActivity)?.let { it.switchSellers() }
        } else if (url.contains("h5/seller")) {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("seller_id", seller_id)
            bundle.putString("seller_zone_id", seller_zone_id)
            launchActivity(WebActivity::class.java, bundle)
        } else if (url.contains("partner_id:")) {
            // Opens by partner id with seller 0; a non-numeric id becomes 0.
            SellerCenterActivity.start(
                    context!!, 0, url.substring(url.lastIndexOf(":") + 1).toIntOrNull()
                    ?: 0
            )
        } else if (url.contains("route=app/home")) {
            // Because shouldOverrideUrlLoading returned true, this explicit load is what shows the
            // page in the same WebView.
            webView?.loadUrl(url)
        } else {
            // Unlike the h5/seller branch, only the URL is passed on, without the seller ids.
            gotoWebActivity(url)
        }
    }

    private fun gotoWebActivity(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        launchActivity(WebActivity::class.java, bundle)
    }

}
