/*
 * Drives the Cart tab of MainActivity under Robolectric against the live server API, checking that
 * taps on the plus, tick, edit, delete and fold controls reach the server and redraw the totals
 * and the badge. Each test starts signed in with currency EUR and an emptied cart, seeds lines
 * through the API, then calls openCartTab, which must run before main, shown or row are used
 * because screen is only assigned there. Views are found by their visible text through shown and
 * row, and each result is confirmed on the server through quantity or getCartList.
 */
package com.calratec.customer.ui.cart

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Cart tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
class CartMultiFragmentTest {
    /**
     * A getter, so every use reads RetrofitClient.serverApi again instead of holding one instance
     * from construction.
     */
    private val api get() = RetrofitClient.serverApi
    private lateinit var screen: ActivityController<MainActivity>
    /**
     * Throws if read before openCartTab has assigned screen.
     */
    private val main get() = screen.get()

    @Before
    fun signedInWithEmptyCart() {
        AppTestSupport.signIn()
        AppPreferences.instance.currency = "EUR"
        // Every cart_id is sent in one batch delete as the list's toString text, such as [12, 13];
        // an empty cart sends [].
        api.batchDeleteCart(cartIds().toString()).blockingFirst()
    }

    // Destroyed, so the screen stops taking the app-wide cart events of later tests.
    @After
    fun closeScreen() {
        // The guard covers a test that fails before openCartTab, where screen is still unset and
        // reading it would throw here.
        if (::screen.isInitialized) screen.pause().stop().destroy()
    }

    /**
     * A product with variants is held by its variants' cart ids instead of its own; a product
     * without variants gives its own cart_id.
     */
    private fun cartIds() = api.getCartList(0).blockingFirst().zones.flatMap { it.sellers }.flatMap { it.products }
        .flatMap { p -> if (p.variants.isNullOrEmpty()) listOf(p.cart_id) else p.variants.map { it.cart_id } }

    /**
     * Adds up quantity over every line of productId in all zones and sellers, so it returns 0 when
     * the product is gone, which the delete test checks.
     */
    private fun quantity(productId: Int) = api.getCartList(0).blockingFirst().zones.flatMap { it.sellers }
        .flatMap { it.products }.filter { it.product_id == productId }.sumOf { it.quantity }

    /**
     * Builds and sets up a fresh MainActivity, switches to the Cart tab and fails unless a visible
     * TextView containing lineText appears, so callers can look rows up at once.
     */
    private fun openCartTab(lineText: String) {
        screen = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()
        main.findViewById<View>(R.id.tab_cart).performClick()
        assertTrue(idleUntil { shown(lineText) != null })
    }

    /**
     * Searches the whole window tree for the first shown TextView whose text contains the
     * argument, or null; being a substring match, "20" would also find "200".
     */
    private fun shown(text: String) =
        views(main.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.contains(text) } as TextView?

    /** The view [id] nearest to the text [text], in the list rows around it. */
    private fun <T : View> row(text: String, id: Int): T {
        // Climbs from the text's view through its parents until an ancestor holds a view with id,
        // so the control comes from the same row and not another; if no ancestor has it, the cast
        // of a non-View parent throws.
        var v: View = shown(text)!!
        while (v.findViewById<T>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    @Test
    fun cartTabChangesQuantityAndDeletesInEditMode() {
        // Quantity is passed as text; the badge then shows this line's 20 units, the only line in
        // the cart.
        api.addCart(401, "20", null).blockingFirst()
        openCartTab("USB-C Cable 1m")
        val badge = main.findViewById<TextView>(R.id.tv_cart_number)
        assertEquals("20", badge.text)

        // One plus tap takes the line from 20 to 40, a step of 20 here; the wait lets the row
        // redraw before the server is read.
        row<View>("USB-C Cable 1m", R.id.item_cart_tv_plus).performClick()
        assertTrue(idleUntil { row<TextView>("USB-C Cable 1m", R.id.item_cart_tv_quantity).text == "40" })
        assertEquals(40, quantity(401))
        assertEquals("40", badge.text)

        // Idling the main looper after entering edit mode lets the tick boxes appear before one is
        // tapped.
        shown(main.getString(R.string.cart_edit))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        row<View>("USB-C Cable 1m", R.id.item_cart_check).performClick()
        // A line added elsewhere and a pull to refresh before the delete: only the ticked line goes.
        val amount = main.findViewById<TextView>(R.id.f_cart_tv_amount)
        val before = amount.text.toString()
        api.addCart(103, "2", null).blockingFirst()
        main.findViewById<SmartRefreshLayout>(R.id.f_cart_refresh).autoRefresh()
        // A change in the amount shows the refresh has loaded the new sneakers line, so the delete
        // runs on a list holding one ticked and one unticked line.
        assertTrue(idleUntil { amount.text.toString() != before })
        main.findViewById<View>(R.id.f_cart_tv_delete).performClick()
        shown(main.getString(R.string.ok))!!.performClick()
        // The badge falls from 42 to 2: only the two sneakers are left after the 40 cables go.
        assertTrue(idleUntil { shown("Canvas Sneakers") != null && badge.text == "2" })
        assertEquals(0, quantity(401))
        assertEquals(2, quantity(103))
    }

    @Test
    fun selectionAndZoneMinimumDecideCheckout() {
        // Two sneakers at 22.00 each give the 44.00 checked below.
        api.addCart(103, "2", null).blockingFirst()
        openCartTab("Canvas Sneakers")
        // Prato's district asks for 50.00 and two sneakers make 44.00: checkout waits for more.
        assertEquals("€44.00", row<TextView>("Canvas Sneakers", R.id.cart_store_total_money).text.toString())
        assertFalse(row<TextView>("Canvas Sneakers", R.id.checkout_tv_btn).isEnabled)

        // One plus tap here takes the line from 2 to 4: 4 × 22.00 = 88.00, which reaches the 50.00
        // minimum and enables checkout.
        row<View>("Canvas Sneakers", R.id.item_cart_tv_plus).performClick()
        assertTrue(idleUntil { row<TextView>("Canvas Sneakers", R.id.checkout_tv_btn).isEnabled })
        assertEquals("€88.00", row<TextView>("Canvas Sneakers", R.id.cart_store_total_money).text.toString())

        // Unticking the line tells the server, which leaves nothing to check out.
        row<View>("Canvas Sneakers", R.id.item_cart_check).performClick()
        assertTrue(idleUntil { row<TextView>("Canvas Sneakers", R.id.cart_store_total_money).text == "€0.00" })
        // Indexing [0][0][0] works because the cart holds this one line only.
        assertFalse(api.getCartList(0).blockingFirst().zones[0].sellers[0].products[0].selected)
        assertFalse(row<TextView>("Canvas Sneakers", R.id.checkout_tv_btn).isEnabled)
    }

    @Test
    fun variantQuantityChangeNamesTheVariant() {
        // Adds ten of product 1011 through a JSON batch; its variant row shows the text "White /
        // M".
        api.addbatchCart("[{\"product_id\":1011,\"quantity\":10}]", null, null).blockingFirst()
        openCartTab("White / M")
        var changed: RxEvents.UpdateSellerCart? = null
        // Subscribed after the screen is open and before the tap, so the event caught is the one
        // that tap sends; d is disposed once it arrives so the subscription does not outlive the
        // test.
        val d = RxBus.receive(RxEvents.UpdateSellerCart::class.java).subscribe { changed = it }
        row<View>("White / M", R.id.item_cart_tv_plus).performClick()
        assertTrue(idleUntil { changed != null })
        d.dispose()
        // One assert checks both fields: the id as a Long and the new quantity, ten plus one step
        // of ten.
        assertEquals(1011L to 20, changed!!.id to changed!!.quantity)
        // Collapsing folds the variants into a count.
        shown(main.getString(R.string.cart_fold))!!.performClick()
        // Folded, the row shows the total count followed by the piece string, and the variant
        // label is no longer shown.
        assertTrue(idleUntil { shown("20" + main.getString(R.string.piece)) != null })
        assertNull(shown("White / M"))
    }
}
