/*
 * Robolectric tests of WebActivity, reached from two places: the About item of the personal info
 * screen, and a link tapped in a store's home page. Links are tapped through
 * AppTestSupport.tapLink on the page's WebView; an app link starts an app screen, whose intent is
 * read with nextStarted, while other links load in the same WebView. The store test also opens the
 * page's share menu from the toolbar.
 */
package com.calratec.customer.ui.web

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.AppTestSupport.tapLink
import com.calratec.customer.R
import com.calratec.customer.ui.category.CategoryActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.personal.PersonalInfoActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.fragment.SellerHomeFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A web page inside the app ("About us" of the company profile, a store's page); app links in it open app screens. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    /**
     * Searches depth-first and returns the first WebView found, or null when the tree has none.
     */
    private fun webView(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun aboutPageLoadsAndRoutesAppLinks() {
        AppTestSupport.signIn()
        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.item_about_us).performClick()
        val page = AppTestSupport.launch<WebActivity>(nextStarted()!!)
        // web_content is the container the WebView sits in, one level or more down, so the WebView
        // is searched for rather than cast.
        val web = webView(page.findViewById(R.id.web_content))!!
        assertTrue(idleUntil { shadowOf(web).lastLoadedUrl == "https://www.storefront.example/about" })

        // The "product_id:101" part of the path becomes the int extra productId, 101, checked
        // below.
        assertTrue(tapLink(web, "https://www.storefront.example/app/product_id:101"))
        val product = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        assertEquals(101, product.getIntExtra("productId", 0))

        tapLink(web, "https://www.storefront.example/terms")
        // A link that is not an app link is not handed to another screen; the same WebView loads
        // it.
        assertEquals("https://www.storefront.example/terms", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun storePageShowsItsShareMenuAndOpensTheCategories() {
        // MainActivity serves only as the context that starts the store screen; the resulting
        // intent is taken with nextStarted.
        SellerCenterActivity.start(Robolectric.buildActivity(MainActivity::class.java).setup().get(), 4, 0)
        val store = AppTestSupport.launch<SellerCenterActivity>(nextStarted()!!)
        // single() fails unless the store screen holds exactly one SellerHomeFragment.
        val home = store.supportFragmentManager.fragments.filterIsInstance<SellerHomeFragment>().single()
        assertTrue(tapLink(home.requireView().findViewById(R.id.web_view), "https://www.calratec.com/h5/seller/4/about"))
        val page = AppTestSupport.launch<WebActivity>(nextStarted()!!)
        // The share button is taken as the last ImageView in the page's toolbar.
        val share = views(page.findViewById(R.id.web_tool_bar)).filterIsInstance<ImageView>().last()
        assertTrue(share.isShown)
        share.performClick()
        // The share list is looked up in the activity's window each time and may not exist yet,
        // hence the null-safe call.
        assertTrue(idleUntil { page.window.decorView.findViewById<View>(R.id.dialog_share_rv)?.isShown == true })

        // The category_list app link starts the category screen.
        assertTrue(tapLink(webView(page.findViewById(R.id.web_content))!!, "https://www.calratec.com/app/category_list"))
        assertEquals(CategoryActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
