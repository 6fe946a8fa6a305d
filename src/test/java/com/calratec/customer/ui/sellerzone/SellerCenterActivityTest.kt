/*
 * Tests SellerCenterActivity in its zone form (seller 0 with a zone id) and its store form (a
 * seller id with its zone). open calls SellerCenterActivity.start from a fresh MainActivity and
 * launches whatever intent that produced, so the start helper's extras are exercised too. texts
 * and row find rows by visible text. The checkout test builds the activity controller itself, so
 * it can stop and resume the zone around CheckoutActivity.
 */
package com.calratec.customer.ui.sellerzone

import android.Manifest
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.cart.CheckoutActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.sellerzone.fragment.SellerHomeFragment
import com.calratec.customer.utils.preferences.AppPreferences
import com.google.android.material.tabs.TabLayout
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A store or seller zone: its header, recommended products, product and store tabs, mini cart to checkout and contact tab. */
@RunWith(RobolectricTestRunner::class)
class SellerCenterActivityTest {

    @Before
    fun server() {
        AppTestSupport.server
    }

    private fun open(sellerId: Int, zoneId: Int): SellerCenterActivity {
        SellerCenterActivity.start(Robolectric.buildActivity(MainActivity::class.java).setup().get(), sellerId, zoneId)
        return AppTestSupport.launch(AppTestSupport.nextStarted()!!)
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * Only children currently laid out are scanned, so a row that is scrolled out of view gives
     * null.
     */
    private fun row(list: RecyclerView, name: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }

    /**
     * The tests only fix how this text ends, via endsWith, not the whole string.
     */
    private fun name(a: SellerCenterActivity) = a.findViewById<TextView>(R.id.tv_seller_name).text.toString()

    @Test
    fun zoneListsItsStoresAndContactTabOpensTheZoneChat() {
        AppTestSupport.signIn()
        val zone = open(0, 1)
        assertTrue(idleUntil { name(zone).endsWith("Milan Wholesale Hub") })
        val tab = zone.findViewById<TabLayout>(R.id.tab)
        // The zone form has four tabs in this order; index 2 is Stores and index 3 is the contact
        // tab.
        assertEquals(listOf("Home", "Products", "Stores", "Contact seller"), (0 until tab.tabCount).map { tab.getTabAt(it)!!.text.toString() })
        // The screen picks its opening page 400 ms after it loads; the Stores page is chosen after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The pager is moved in code after the 400 ms wait, so the screen's own page choice cannot
        // override it.
        zone.findViewById<ViewPager>(R.id.vp_content).currentItem = 2
        val stores = zone.findViewById<ViewGroup>(R.id.vp_content).findViewById<RecyclerView>(R.id.common_rv)
        assertTrue(idleUntil { row(stores, "Casa Rossi") != null })
        // Zone 1 lists Casa Rossi but not Luca Textiles.
        assertTrue(texts(stores).none { it == "Luca Textiles" })

        // Permissions are granted before the chat is opened, so any permission checks on that path
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // A bare ACTION_UP is sent to the tab's view instead of calling select(); the assertions
        // that follow expect this touch to start the chat.
        tab.getTabAt(3)!!.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val chat = AppTestSupport.nextStarted()!!
        assertEquals(P2PMessageActivity::class.java.name, chat.component!!.className)
        // Zone 1's chat account is "partner_1", passed as the "account" extra.
        assertEquals("partner_1", chat.getStringExtra("account"))
    }

    @Test
    fun storeShowsRecommendedAndCategoryProductsAndQuickAddFillsTheMiniCart() {
        AppTestSupport.signIn()
        val store = open(1, 2)
        assertTrue(idleUntil { name(store).endsWith("Luca Textiles") })
        // Store 1 in zone 2 shows three recommended products.
        assertTrue(idleUntil { store.findViewById<RecyclerView>(R.id.rv_recommend_content).adapter?.itemCount == 3 })
        val categories = store.findViewById<RecyclerView>(R.id.rv_left_title)
        assertTrue(idleUntil { texts(categories).containsAll(listOf("Summer", "Basics")) })
        val products = store.findViewById<RecyclerView>(R.id.rv_right_content)
        // The right-hand list must show Linen Shirt and not Cotton T-shirt.
        assertTrue(idleUntil { row(products, "Linen Shirt") != null })
        assertTrue(texts(products).none { it == "Cotton T-shirt" })

        val badge = store.findViewById<TextView>(R.id.tv_point_size)
        // The condition is never true, so this only runs the looper for the timeout, letting the
        // badge settle before the baseline is read.
        idleUntil(1000) { false }
        // A badge that is not visible counts as zero items.
        val before = if (badge.visibility == View.VISIBLE) badge.text.toString().toInt() else 0
        row(products, "Linen Shirt")!!.findViewById<View>(R.id.iv_add_quantity).performClick()
        // Linen Shirt is sold in fives: the row and the mini cart count five more.
        assertTrue(idleUntil { badge.visibility == View.VISIBLE && badge.text.toString() == (before + 5).toString() })
        // The row's own quantity must no longer read 0 after the tap.
        assertFalse(row(products, "Linen Shirt")!!.findViewById<TextView>(R.id.tv_change_quantity).text.toString() == "0")
    }

    @Test
    fun zoneMiniCartOpensCheckoutOnceTheMinimumIsReached() {
        // A new customer with an address and currency fixed to EUR gives the euro-formatted amount
        // the checkout text is compared against.
        AppTestSupport.newCustomer()
        AppTestSupport.addAddress()
        AppPreferences.instance.currency = "EUR"
        SellerCenterActivity.start(Robolectric.buildActivity(MainActivity::class.java).setup().get(), 0, 1)
        // The controller is kept so the zone can later be stopped and resumed by hand.
        val zoneScreen = Robolectric.buildActivity(SellerCenterActivity::class.java, AppTestSupport.nextStarted()!!).setup()
        val zone = zoneScreen.get()
        val products = zone.findViewById<RecyclerView>(R.id.rv_right_content)
        val checkout = zone.findViewById<TextView>(R.id.btn_checkout)
        assertTrue(idleUntil { row(products, "Non-stick Frying Pan 28cm") != null && row(products, "Stainless Steel Pot 5L") != null })
        // With the cart still empty the logo opens no list and leaves no shade behind.
        zone.findViewById<View>(R.id.iv_logo).performClick()
        assertFalse(zone.findViewById<View>(R.id.v_PartShadow).isShown)
        row(products, "Non-stick Frying Pan 28cm")!!.findViewById<View>(R.id.iv_add_quantity).performClick()
        // Six pans at €12.90 fall €22.60 short of the zone's €100 minimum.
        assertTrue(idleUntil { checkout.text.toString() == zone.getString(R.string.subtototale_text, "€22.60") })
        // Checkout stays disabled while the total is below the minimum.
        assertFalse(checkout.isEnabled)
        row(products, "Stainless Steel Pot 5L")!!.findViewById<View>(R.id.iv_add_quantity).performClick()
        // Adding the pot lifts the total past the minimum and enables checkout.
        assertTrue(idleUntil { checkout.isEnabled })
        checkout.performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(CheckoutActivity::class.java.name, next.component!!.className)
        // The zone id reaches checkout as the Int extra "seller_zone_id".
        assertEquals(1, next.getIntExtra("seller_zone_id", 0))

        // The order empties the zone's cart, and back in the zone the list shows no quantities.
        val order = AppTestSupport.launchOver<CheckoutActivity>(zoneScreen, next)
        assertTrue(idleUntil { order.get().findViewById<TextView>(R.id.checkout_tv_amount).text.isNotEmpty() })
        order.get().findViewById<View>(R.id.checkout_tv_commit).performClick()
        // The order is taken as placed once committing starts another activity.
        assertTrue(idleUntil { AppTestSupport.nextStarted() != null })
        order.pause().stop().destroy()
        // Bringing the zone back to the front is what lets it show the now-empty cart.
        zoneScreen.start().resume()
        // The safe calls let the wait continue while the pot's row is not yet laid out.
        assertTrue(idleUntil { row(products, "Stainless Steel Pot 5L")?.findViewById<View>(R.id.tv_change_quantity)?.visibility == View.GONE })
    }

    @Test
    fun zoneHomeProductListLinkKeepsTheZone() {
        // No sign-in call here; the home page's link works for a guest.
        val zone = open(0, 1)
        val home = zone.supportFragmentManager.fragments.filterIsInstance<SellerHomeFragment>().first()
        val web = home.requireView().findViewById<WebView>(R.id.web_view)
        // Taps a link on the zone's home WebView that points at partner 1's product list.
        AppTestSupport.tapLink(web, "https://www.calratec.com/design/partner/1/product_list")
        val next = AppTestSupport.nextStarted()!!
        assertEquals(ProductSearchListActivity::class.java.name, next.component!!.className)
        // Unlike the Int ids used elsewhere, the zone id is passed here as the String "1".
        assertEquals("1", next.getStringExtra("seller_zone_id"))
    }
}
