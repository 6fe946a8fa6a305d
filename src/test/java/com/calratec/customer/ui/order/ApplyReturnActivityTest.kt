/*
 * Builds a completed order through the server API, then asks to return part of it through the UI.
 * The API steps sign in, add an address, put 20 of product 401 in the cart, choose card checkout
 * and commit. They then pay with the first saved card while the server accepts charges, ship the
 * order and complete it. The UI steps check the form's defaults and quantity limits, the rule that
 * a reason is required, and the round trip through the reason picker. A second request is then
 * held to the quantity still left.
 */
package com.calratec.customer.ui.order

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
import com.calratec.customer.network.client.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Return part of an order line, from the detail of a completed order. */
@RunWith(RobolectricTestRunner::class)
class ApplyReturnActivityTest {
    @Test
    fun returnRequestNeedsAReasonAndStaysWithinTheOrderedQuantity() {
        AppTestSupport.signIn()
        val api = RetrofitClient.serverApi
        AppTestSupport.addAddress()
        api.addCart(401, "20", null).blockingFirst()
        api.updateCheckout(null, 4, "payment", "stripe").blockingFirst()
        val number = api.commitOrder(null, 4).blockingFirst().order_number
        // Charges are accepted only for this one payment; finally turns them back off even if
        // payStripe throws, so the server is left refusing charges.
        AppTestSupport.server.setPaymentsAccepted(true)
        try {
            // cards[0] fails with an index error if the test account has no saved card.
            api.payStripe(number, api.getStripeList("test").blockingFirst().cards[0].stripe_card_id, null, "test").blockingFirst()
        } finally {
            AppTestSupport.server.setPaymentsAccepted(false)
        }
        AppTestSupport.server.shipOrder(number)
        api.completeOrder(number).blockingFirst()

        val detail = AppTestSupport.launch<OrderDetailActivity>(
            Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("id", number))
        assertTrue(idleUntil { detail.findViewById<View>(R.id.item_product_btn_return)?.isShown == true })
        detail.findViewById<View>(R.id.item_product_btn_return).performClick()
        val form = AppTestSupport.launch<ApplyReturnActivity>(nextStarted()!!)
        val quantity = form.findViewById<TextView>(R.id.apply_return_tv_quantity)
        assertEquals(AppTestSupport.PHONE, form.findViewById<EditText>(R.id.apply_return_et_phone).text.toString())
        // Quantity starts at the full ordered 20, and plus does not raise it past that.
        assertEquals("20", quantity.text)
        form.findViewById<View>(R.id.apply_return_tv_plus).performClick()
        assertEquals("20", quantity.text)

        form.findViewById<View>(R.id.apply_return_btn_save).performClick()
        // Saving without a reason only shows this toast; the form stays open.
        assertEquals(form.getString(R.string.please_select_return_reason), ShadowToast.getTextOfLatestToast())

        form.findViewById<View>(R.id.apply_return_ll_reason).performClick()
        val request = nextStarted()!!
        val reasons = AppTestSupport.launch<ReturnReasonActivity>(request)
        lateinit var reason: View
        // The reason list loads asynchronously; the matching visible TextView is kept in reason
        // through also.
        assertTrue(idleUntil {
            views(reasons.window.decorView).firstOrNull { it is TextView && it.isShown && it.text == "Wrong item sent" }?.also { reason = it } != null
        })
        while (reason.parent !is RecyclerView) reason = reason.parent as View
        reason.performClick()
        // The picker's result is handed to the form by hand, paired with the intent the form
        // started it with.
        shadowOf(form).receiveResult(request, shadowOf(reasons).resultCode, shadowOf(reasons).resultIntent)
        assertEquals("Wrong item sent", form.findViewById<TextView>(R.id.apply_return_tv_reason).text)

        // Two taps of minus take 20 down to 18 to return.
        repeat(2) { form.findViewById<View>(R.id.apply_return_tv_minus).performClick() }
        form.findViewById<View>(R.id.apply_return_btn_save).performClick()
        assertTrue(idleUntil { form.isFinishing })
        // last() takes the new return to be the final entry of the list.
        val saved = api.getReturnList().blockingFirst().order_returns.last()
        assertEquals("USB-C Cable 1m", saved.product)
        assertEquals("Pending", saved.status_name)

        // Only two of the twenty are left to return.
        val again = AppTestSupport.launch<ApplyReturnActivity>(Intent(form.intent))
        again.findViewById<View>(R.id.apply_return_ll_reason).performClick()
        // The earlier picker's result is reused, so the same reason is set without opening the
        // list again.
        shadowOf(again).receiveResult(nextStarted()!!, shadowOf(reasons).resultCode, shadowOf(reasons).resultIntent)
        again.findViewById<View>(R.id.apply_return_btn_save).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "You can return at most 2" })
    }
}
