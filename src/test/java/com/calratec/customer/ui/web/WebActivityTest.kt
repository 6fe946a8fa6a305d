package com.calratec.customer.ui.web

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.ui.personal.PersonalInfoActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J44: a web page inside the app (here "About us" of the company profile); app links in it open app screens. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    private fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    private fun tapLink(web: WebView, url: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun aboutPageLoadsAndRoutesAppLinks() {
        AppTestSupport.signIn()
        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.item_about_us).performClick()
        val page = AppTestSupport.launch<WebActivity>(nextStarted()!!)
        val web = webView(page.findViewById(R.id.web_content))!!
        assertTrue(idleUntil { shadowOf(web).lastLoadedUrl == "https://www.storefront.example/about" })

        assertTrue(tapLink(web, "https://www.storefront.example/app/product_id:101"))
        val product = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        assertEquals(101, product.getIntExtra("productId", 0))

        tapLink(web, "https://www.storefront.example/terms")
        assertEquals("https://www.storefront.example/terms", shadowOf(web).lastLoadedUrl)
    }
}
