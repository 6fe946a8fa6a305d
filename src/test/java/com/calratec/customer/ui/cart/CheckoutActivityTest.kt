/*
 * Tests checkout against the server: reaching CheckoutActivity from the cart, changing shipping
 * and payment, placing the order, and applying a gift card, a note and points through child
 * screens. Setup signs in, sets EUR, adds an address and empties the cart with the same cart-id
 * flattening as the cart tab test. Screens are created with AppTestSupport.launch from the intent
 * nextStarted reports, so a child screen's result has to be handed back to the checkout by hand,
 * which child does. Amounts are checked by the end of the checkout_tv_amount text and, after
 * commit, against the order the server returns.
 */
package com.calratec.customer.ui.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.payment.PaymentActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Check out the selected lines of one store. */
@RunWith(RobolectricTestRunner::class)
class CheckoutActivityTest {
    /**
     * A getter, so each use reads RetrofitClient.serverApi again.
     */
    private val api get() = RetrofitClient.serverApi

    @Before
    fun signedInWithAddressAndEmptyCart() {
        AppTestSupport.signIn()
        AppPreferences.instance.currency = "EUR"
        AppTestSupport.addAddress()
        // A product with variants contributes its variants' cart ids in place of its own.
        val ids = api.getCartList(0).blockingFirst().zones.flatMap { it.sellers }.flatMap { it.products }
            .flatMap { p -> if (p.variants.isNullOrEmpty()) listOf(p.cart_id) else p.variants.map { it.cart_id } }
        // The id list goes to the batch delete as its toString text, such as [7, 8].
        api.batchDeleteCart(ids.toString()).blockingFirst()
    }

    @After
    fun clearChoices() {
        // runCatching keeps a failed reset from throwing out of the teardown.
        runCatching { api.updateCheckout(null, 5, "voucher_code", "").blockingFirst() }
    }

    /**
     * Returns the first shown TextView whose text contains text, or null.
     */
    private fun shown(a: Activity, text: String) =
        views(a.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.contains(text) } as TextView?

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun checkoutFromCartChangesShippingAndPlacesTheOrder() {
        api.addCart(401, "20", null).blockingFirst()
        val main = AppTestSupport.launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tab_cart).performClick()
        // The Cart tab stays live behind the cart screen the Me tab opens; a tap there opens one checkout.
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.f_personal_v_cart).performClick()
        // nextStarted gives the intent the Me tab row started; launch turns it into a live
        // CartActivity.
        val cart = AppTestSupport.launch<CartActivity>(nextStarted()!!)
        assertTrue(idleUntil { cart.findViewById<View>(R.id.checkout_tv_btn)?.isShown == true })
        cart.findViewById<View>(R.id.checkout_tv_btn).performClick()
        var next: Intent? = null
        // also keeps the intent found inside the wait, since a second nextStarted call would not
        // return it again.
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        // The checkout is for seller 4, the store of the one line in the cart.
        assertEquals(4, next!!.getIntExtra("seller_id", 0))
        // Nothing more may start within the longer wait given as 3_000, so a second start caused
        // by the Cart tab left open behind would fail the test.
        assertFalse(idleUntil(3_000) { nextStarted() != null })

        val checkout = AppTestSupport.launch<CheckoutActivity>(next!!)
        // 20 cables at 2.40 and the courier at 8.00.
        assertTrue(idleUntil { text(checkout, R.id.checkout_tv_amount).endsWith("€56.00") })
        assertTrue(text(checkout, R.id.checkout_tv_address).contains("Via Dante 1"))
        checkout.findViewById<View>(R.id.checkout_ll_shipping).performClick()
        assertTrue(idleUntil { shown(checkout, "Pick up at the warehouse") != null })
        shown(checkout, "Pick up at the warehouse")!!.performClick()
        // Pickup drops the 8.00 courier fee: 56.00 − 8.00 = 48.00.
        assertTrue(idleUntil { text(checkout, R.id.checkout_tv_amount).endsWith("€48.00") })
        assertEquals("Pick up at the warehouse", text(checkout, R.id.checkout_tv_shipping_method))
        checkout.findViewById<View>(R.id.checkout_ll_payment).performClick()
        assertTrue(idleUntil { shown(checkout, "Bank transfer") != null })
        shown(checkout, "Bank transfer")!!.performClick()
        assertTrue(idleUntil { text(checkout, R.id.checkout_tv_payment_method) == "Bank transfer" })
        // Each update redraws the product list with its one divider.
        assertEquals(1, checkout.findViewById<RecyclerView>(R.id.checkout_product_rv).itemDecorationCount)

        checkout.findViewById<View>(R.id.checkout_tv_commit).performClick()
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        assertEquals(PaymentActivity::class.java.name, next!!.component!!.className)
        // The order number comes out of the JSON in paymentInfo and is used to fetch the stored
        // order.
        val info = Gson().fromJson(next!!.getStringExtra("paymentInfo"), PaymentInfo::class.java)
        val order = api.getOrderDetail(info.order_number).blockingFirst()
        // The last totals line is taken as the grand total, 48.00 after pickup.
        assertEquals("€48.00", order.totals.last().value_format)
        assertEquals("Pick up at the warehouse" to "Bank transfer", order.shipping_method to order.payment_method)
        // No zones left means the ordered lines were taken out of the cart.
        assertTrue(api.getCartList(0).blockingFirst().zones.isEmpty())
    }

    /** Opens a child screen from [row] of the checkout, lets [act] work on it and hands its result back. */
    private fun child(checkout: CheckoutActivity, row: Int, act: (Activity) -> Unit) {
        // Starts the child from the checkout row, then launches it from the started intent so act
        // can work on a live screen.
        checkout.findViewById<View>(row).performClick()
        val intent = nextStarted()!!
        val screen = AppTestSupport.launch<Activity>(intent)
        act(screen)
        // Waiting for isFinishing makes sure the child has set its result before it is read.
        assertTrue(idleUntil { screen.isFinishing })
        val result = shadowOf(screen)
        // The result goes back with the same intent that started the child, as the checkout
        // receives it on return.
        shadowOf(checkout).receiveResult(intent, result.resultCode, result.resultIntent)
    }

    @Test
    fun giftCardNoteAndPointsComeBackFromTheirScreens() {
        api.addCart(501, "50", null).blockingFirst()
        // Opens the checkout directly for seller 5 in zone 0, without going through the cart.
        val checkout = AppTestSupport.launch<CheckoutActivity>(Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java).putExtra("seller_zone_id", 0).putExtra("seller_id", 5))
        assertTrue(idleUntil { text(checkout, R.id.checkout_tv_amount).endsWith("€218.00") })

        child(checkout, R.id.checkout_ll_gift_card) { gift ->
            gift.findViewById<EditText>(R.id.gift_card_et_code).setText("NOPE")
            gift.findViewById<View>(R.id.gift_card_btn_ok).performClick()
            // The code "NOPE" only raises the unusable toast and the screen stays open, so a
            // second code can be tried on it.
            assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == gift.getString(R.string.gift_cart_unuseable) })
            gift.findViewById<EditText>(R.id.gift_card_et_code).setText("GIFT20")
            gift.findViewById<View>(R.id.gift_card_btn_ok).performClick()
        }
        assertEquals(checkout.getString(R.string.is_used), text(checkout, R.id.checkout_tv_gift_card))
        // GIFT20 takes 20.00 off: 218.00 − 20.00 = 198.00.
        assertTrue(text(checkout, R.id.checkout_tv_amount).endsWith("€198.00"))

        child(checkout, R.id.checkout_ll_comment) { note ->
            note.findViewById<EditText>(R.id.comment_et).setText("Ring twice")
            note.findViewById<View>(R.id.comment_btn_ok).performClick()
        }
        assertEquals("Ring twice", text(checkout, R.id.checkout_tv_comment))

        checkout.findViewById<View>(R.id.checkout_ll_reward).performClick()
        // Not run through child, because an oversized points value only raises a toast and the
        // reward screen does not finish.
        val reward = AppTestSupport.launch<Activity>(nextStarted()!!)
        reward.findViewById<EditText>(R.id.reward_et_score).setText("99999999")
        reward.findViewById<View>(R.id.reward_btn_ok).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "You can't use that many points" })
    }
}
