/*
 * Shows a web page from the "url" extra inside an AgentWeb view and turns in-page link clicks into
 * native screens. Every link the page follows is handed to executeActivity. It matches marker
 * substrings in the URL in a fixed order and either starts an activity or loads the URL into the
 * same WebView. When the page is a store page (seller_id set, no inquiry-pool zone), the view
 * model fetches the seller's details, and the result fills the share dialog that the toolbar menu
 * opens. Back presses and toolbar navigation step back through web history before closing the
 * screen.
 */
package com.calratec.customer.ui.web

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView

import androidx.lifecycle.Observer

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.king.zxing.util.CodeUtils
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.manufacturer.ManufacturerListActivity
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sendRFQ.FindGoodsActivity
import com.calratec.customer.ui.sendRFQ.FindGoodsEditActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.ShareDialog

import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : ArchActivity<WebViewModel>() {
    // Created in initView. The back handling and lifecycle overrides use it, so they assume
    // initView has already run.
    private lateinit var web: AgentWeb
    private var sellerId: String? = null //商铺id
    private var sellerZoneId: String? = null   //询价池卖家id
    // Receives share parameters only once the seller request succeeds.
    private lateinit var shareDialog: ShareDialog

    override fun setContentLayout(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        immersiveStatus()
        // The url read tolerates missing extras, but the next two lines use !!, so the extras
        // bundle itself must be present.
        val url = intent.extras?.getString("url")
        Log.i("打印", "打开网页: $url")
        sellerId = intent.extras!!.getString("seller_id")
        sellerZoneId = intent.extras!!.getString("seller_zone_id")

        shareDialog = ShareDialog(this)
        shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
            override fun onShareSuccess(msg: String) {
                toastShort(this@WebActivity,msg)
            }

            override fun onShareFailed(msg: String) {
                toastShort(this@WebActivity,msg)
            }

            override fun onShareCancel(msg: String) {
                toastShort(this@WebActivity,msg)
            }
        })
        // The share menu appears only for a store page, never for an inquiry-pool seller.
        // seller_id must be numeric, because toInt throws otherwise. A seller_zone_id of "0" is no zone.
        if ((sellerZoneId.isNullOrBlank() || sellerZoneId == "0") && !sellerId.isNullOrBlank()) {
            web_tool_bar.setMenuIcon(R.drawable.seller_home_share)
            viewModel.getSellerDetail(sellerId!!.toInt())
        }
        // Success fills the share dialog. Any other errorCode shows its message, including the
        // error bean posted for a failed request.
        viewModel.sellerData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                shareDialog.setShareParams(ShareParams(it.store_name, it.description, it.avatar, it.share_url))
            } else {
                toastShort(this@WebActivity,it.message)
            }
        })

        web_tool_bar.setMenuOnClickListener { shareDialog.showDialog() }

        // AgentWeb places its WebView inside web_content at full size with a progress indicator,
        // and go(url) starts the first load.
        web = AgentWeb.with(this)
            .setAgentWebParent(web_content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebViewClient(object : WebViewClient() {

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Only API 24 and up route through this overload. Returning true in both
                    // overloads stops the WebView from loading the link itself, so executeActivity
                    // decides what happens.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        LogUtil.i("webUrl","重定向地址7.0+："+request?.url.toString())
                       executeActivity(view,request?.url.toString())
                    }
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Routes only on API 23 and below, where this older callback is the one used,
                    // so a link is not routed by both overloads.
                    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
                        LogUtil.i("webUrl","重定向地址6.0+："+url)
                        executeActivity(view,url.toString())
                    }
                    return true
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                }

            })
            .setWebChromeClient(object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null title clears the toolbar instead of leaving the previous page's title
                    // in place.
                    if (title != null) {
                        web_tool_bar.setTitle(title)
                    } else {
                        web_tool_bar.setTitle("")
                    }
                }
            })
            .createAgentWeb()
            .ready()
            .go(url)

        // Toolbar back mirrors the hardware back key: it goes one step back in web history, and
        // closes the screen when there is none.
        web_tool_bar.setNavigationOnClickListener {
            if (web.webCreator.webView.canGoBack()) {
                web.webCreator.webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the down event acts and is consumed. The up event and other keys fall through
            // to the default handling.
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (web.webCreator.webView.canGoBack()) {
                    web.webCreator.webView.goBack()
                } else {
                    finish()
                }
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        // Each lifecycle call is forwarded to AgentWeb before the activity's own handling.
        web.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        web.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        web.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    /**
     * 用于执行活动跳转等功能
     */
    private fun executeActivity(webView: WebView?,url:String) {
        LogUtil.i("webUrl","拦截到Url:"+url)

        // Branches are tested top to bottom and the first match wins, so their order matters. For
        // example, a URL holding both product_id: and seller_id: opens the product.
        when {
            url.contains("category_id:") && !url.contains("custom_category_id:") -> {
                val categoryId = url.substring(url.lastIndexOf(":") + 1)
                LogUtil.i("categoryId", "分类地址数据：$categoryId")
                val bundle = Bundle()
                bundle.putString("griddata", categoryId)
                launchActivity(ProductSearchListActivity::class.java, bundle)
            }
            url.contains("product_id:") -> {
                // Taken after the last colon as above, so "x/product_id:42" yields "42".
                val productId = url.substring(url.lastIndexOf(":") + 1)
                LogUtil.i("productId", "商品详情地址数据：$productId")
                val bundle = Bundle()
                // A non-numeric id opens nothing.
                bundle.putInt("productId", productId.toIntOrNull() ?: return)
                bundle.putBoolean("isShow", false)
                launchActivity(ProductDetailActivity::class.java, bundle)
            }
            url.contains("product_id=") -> {
                val productId = Uri.parse(url).getQueryParameter("product_id")?.toIntOrNull()
                // A missing, blank or non-numeric query value opens nothing and loads nothing.
                if (productId != null){
                    val bundle = Bundle()
                    bundle.putInt("productId", productId)
                    bundle.putBoolean("isShow", false)
                    launchActivity(ProductDetailActivity::class.java, bundle)
                }
            }
            url.contains("manufacturer_list") -> {
                launchActivity(ManufacturerListActivity::class.java)
            }
            url.contains("seller_id:") -> {
                val shopId = url.substring(url.lastIndexOf(":") + 1)
                // The shop id goes in the second argument and the third is 0. A non-numeric id
                // becomes 0 instead of stopping the launch.
                SellerCenterActivity.start(this, shopId.toIntOrNull() ?: 0, 0)
            }
            url.contains("partner_id:") -> {
                val partnerId = url.substring(url.lastIndexOf(":") + 1)
                // Mirrors the seller branch, with the shop argument set to 0 and the partner id in
                // the third argument.
                SellerCenterActivity.start(this, 0, partnerId.toIntOrNull() ?: 0)
            }
            url.contains("custom_category_id:") -> {
                val bundle = Bundle()
                val customId = url.substring(url.lastIndexOf(":") + 1)
                bundle.putString("custom_category_id", customId)
                launchActivity(ProductSearchListActivity::class.java, bundle)
            }
            url.contains("rfq/list") -> {
                // A signed-in user gets FindGoodsActivity with FindGoodsEditActivity started over
                // it, and this page closes. Anyone else is sent to sign in, and this page stays
                // open.
                when{
                    isLogin()->{
                        launchActivity(FindGoodsActivity::class.java)
                        FindGoodsEditActivity.create(this)
                        finish()
                    }
                    else->{
                        launchActivity(SignInActivity::class.java)
                    }
                }

            }
            url.contains("category_list") -> {
                launchActivity(CategoryActivity::class.java)
            }
            url.contains("chat:billing_001") -> {
                ServiceMessageActivity.start(this, true)
            }
            else->{
                // Any unmatched URL loads in the same WebView, so ordinary navigation still works
                // even though shouldOverrideUrlLoading always returns true.
                webView?.loadUrl(url)
            }
        }
    }

    private fun showQRCode(qrcodeUrl: String) {
        // Builds the bitmap on the calling thread and posts only the ImageView update to the UI
        // thread.
        val qrBitmap = CodeUtils.createQRCode(qrcodeUrl, 600)
        runOnUiThread {
            findViewById<ImageView>(R.id.qrcode_img).setImageBitmap(qrBitmap)
        }
    }
}
