/*
 * Robolectric tests of the splash screen. splash builds WelcomeActivity with an intent, waits
 * until it has started another screen, and returns that first intent, so each test only checks
 * where the splash leads and then launches it. The first test runs the splash twice: first it
 * leads to the guide with the server's settings loaded into StaticData, then, with
 * AppPreferences.first set, it leads to MainActivity. The other tests pass VIEW links for a
 * product, a seller and a partner.
 */
package com.calratec.customer.ui.welcome

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash fetches the shop's settings, then opens the guide, the main screen or a deep link. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Before
    fun server() {
        // The value is discarded, so this line matters only for what evaluating the property does
        // before each test.
        AppTestSupport.server
    }

    /**
     * The default empty Intent is a plain launch with no link.
     */
    private fun splash(intent: Intent = Intent()): Intent {
        Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup()
        var next: Intent? = null
        // The first intent nextStarted gives is stored in next and ends the wait; later intents
        // stay queued.
        assertTrue(AppTestSupport.idleUntil { AppTestSupport.nextStarted()?.also { next = it } != null })
        return next!!
    }

    @Test
    fun firstStartOpensGuideThenMainWithSettingsFromServer() {
        assertEquals(GuideActivity::class.java.name, splash().component!!.className)
        // calling_codes come from the settings fetched by the splash, so they must be filled once
        // the guide opens.
        assertFalse(StaticData.settingsBaseBean.calling_codes.isNullOrEmpty())
        // With first set to true, the same splash leads to MainActivity instead of the guide.
        AppPreferences.instance.first = true
        val next = splash()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = AppTestSupport.launch<MainActivity>(next)
        assertEquals(main.getString(R.string.home), main.findViewById<TextView>(R.id.tab_home).text)
    }

    @Test
    fun productLinkOpensThatProduct() {
        // A link of type=product carries the product id in its id parameter, here 101.
        val next = splash(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calratec.com/app?type=product&id=101")))
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        assertEquals(101, next.getIntExtra("productId", 0))
        val detail = AppTestSupport.launch<ProductDetailActivity>(next)
        assertTrue(AppTestSupport.idleUntil {
            // The name view or its text may not be there until the product loads, so the chain is
            // null-safe and compared with true.
            detail.findViewById<TextView>(R.id.product_detail_tv_name)?.text?.contains("Cotton T-shirt") == true
        })
    }

    @Test
    fun sellerAndPartnerLinksOpenThatStoreOrZone() {
        val next = splash(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calratec.com/app?type=seller&id=1")))
        assertEquals(SellerCenterActivity::class.java.name, next.component!!.className)
        // A partner link writes "partner_id:2" in the query instead of type and id, and still
        // opens SellerCenterActivity, which then shows that zone's name.
        val zone = AppTestSupport.launch<SellerCenterActivity>(splash(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calratec.com/app?partner_id:2"))))
        assertTrue(AppTestSupport.idleUntil { zone.findViewById<TextView>(R.id.tv_seller_name).text.endsWith("Prato Fashion District") })
    }
}
