/*
 * Tests the order list tabs and the order detail screen with orders placed through the server API.
 * Each test signs in and adds an address first, and afterwards the server is set back to refusing
 * charges. order places a card order for 20 of product 401, and list opens the screen on a given
 * tab. row finds a view inside the row whose text ends with an order number, on the fragment for a
 * given status. confirmPopup taps the visible OK text.
 */
package com.calratec.customer.ui.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.payment.PaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The order list and an order's detail, opened from the Me tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OrderListActivityTest {
    /**
     * A getter, so each use reads RetrofitClient.serverApi afresh instead of holding the value
     * from construction.
     */
    private val api get() = RetrofitClient.serverApi

    @Before
    fun signedInWithAddress() {
        AppTestSupport.signIn()
        AppTestSupport.addAddress()
    }

    @After
    fun refuseCharges() {
        // Runs even when a test fails, so accepting charges in one test never carries into the
        // next.
        AppTestSupport.server.setPaymentsAccepted(false)
    }

    /** A card order for 20 cables; the number it was given. */
    private fun order(): String {
        api.addCart(401, "20", null).blockingFirst()
        api.updateCheckout(null, 4, "payment", "stripe").blockingFirst()
        return api.commitOrder(null, 4).blockingFirst().order_number
    }

    private fun status(order: String) = api.getOrderDetail(order).blockingFirst().order_status_code

    /** The order list as the Me tab opens it: tab [page], loading the orders of [current]. */
    private fun list(page: Int, current: String?): OrderListActivity = AppTestSupport.launch(
        Intent(RuntimeEnvironment.getApplication(), OrderListActivity::class.java).putExtra("page", page).putExtra("current", current))

    /** The view [id] in the row of [order], on the tab that lists [status]. */
    private fun <T : View> row(screen: OrderListActivity, status: String?, order: String, id: Int): T? {
        // A null status matches the fragment whose "status" argument is absent or null. Returning
        // null while the page has no view lets idleUntil keep polling.
        val page = screen.supportFragmentManager.fragments.first { it.arguments?.getString("status") == status }.view ?: return null
        // The order number is matched as a suffix of the text. Ancestors are climbed until one
        // contains the view with id, which is the order's row.
        var v: View = views(page).firstOrNull { it is TextView && it.isShown && it.text.endsWith(order) } ?: return null
        while (v.findViewById<T>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }

    /**
     * first() throws if no visible OK text is on screen.
     */
    private fun confirmPopup(screen: OrderListActivity) = views(screen.window.decorView)
        .first { it is TextView && it.isShown && it.text == screen.getString(R.string.ok) }.performClick()

    @Test
    fun unpaidOrdersAreCancelledOrPaidFromTheList() {
        val kept = order()
        val dropped = order()
        val screen = list(0, null)
        // Both orders are unpaid, so both appear on the null-status tab opened at page 0.
        assertTrue(idleUntil { row<View>(screen, null, dropped, R.id.item_order_btn_cancel)?.isShown == true })
        row<View>(screen, null, dropped, R.id.item_order_btn_cancel)!!.performClick()
        confirmPopup(screen)
        // The server status is awaited first, then the row text, which changes only once the list
        // refreshes.
        assertTrue(idleUntil { status(dropped) == "cancelled" })
        assertTrue(idleUntil { row<TextView>(screen, null, dropped, R.id.item_order_tv_status)?.text == "Cancelled" })
        // A cancelled row hides its pay button.
        assertEquals(View.GONE, row<View>(screen, null, dropped, R.id.item_order_btn_pay)!!.visibility)

        row<View>(screen, null, kept, R.id.item_order_btn_pay)!!.performClick()
        var next: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        assertEquals(PaymentActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getStringExtra("paymentInfo")!!.contains(kept))
        // Only one intent is queued even though several status tabs live on the same screen.
        assertNull(nextStarted()) // one payment screen, not one per status tab
    }

    @Test
    fun shippedOrderIsTrackedReceivedAndBoughtAgain() {
        val number = order()
        AppTestSupport.server.setPaymentsAccepted(true)
        api.payStripe(number, api.getStripeList("test").blockingFirst().cards[0].stripe_card_id, null, "test").blockingFirst()
        AppTestSupport.server.shipOrder(number)
        // The lookups below pass the same "shipped" status to find this tab's fragment.
        val screen = list(2, "shipped")
        assertTrue(idleUntil { row<View>(screen, "shipped", number, R.id.item_order_btn_track)?.isShown == true })

        row<View>(screen, "shipped", number, R.id.item_order_btn_track)!!.performClick()
        val track = AppTestSupport.launch<TrackActivity>(nextStarted()!!)
        assertTrue(idleUntil { views(track.window.decorView).any { it is TextView && it.isShown && it.text == "Picked up by the courier" } })

        row<View>(screen, "shipped", number, R.id.item_order_btn_confirm)!!.performClick()
        confirmPopup(screen)
        // After receipt is confirmed the order leaves the shipped tab, so the row lookup returns
        // null.
        assertTrue(idleUntil { status(number) == "completed" && row<View>(screen, "shipped", number, R.id.item_order_tv_status) == null })

        val detail = AppTestSupport.launch<OrderDetailActivity>(Intent(screen, OrderDetailActivity::class.java).putExtra("id", number))
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_status).text == "Completed" })
        // Sums product 401's quantities over every zone, seller and line of the cart, so adding 20
        // cables to an empty cart goes from 0 to 20.
        val cables = { api.getCartList(0).blockingFirst().zones.flatMap { it.sellers }.flatMap { it.products }
            .filter { it.product_id == 401 }.sumOf { it.quantity } }
        val before = cables()
        // Buying again adds the order's 20 cables to the cart and opens CartActivity.
        detail.findViewById<View>(R.id.item_product_btn_add).performClick()
        var next: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        assertEquals(CartActivity::class.java.name, next!!.component!!.className)
        assertEquals(before + 20, cables())
    }
}
