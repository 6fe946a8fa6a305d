/*
 * Places a cash-on-delivery order through the UI and checks that it is verified with an SMS code
 * rather than paid. The cart is emptied through the API and then holds only 20 of product 401.
 * From the Cart tab the test goes through checkout, picks "Cash on delivery", commits, and follows
 * the payment screen to OrderVerificationActivity. It tries an empty code, a wrong code and the
 * code the server last sent. The finish screen must then report completion while the order stays
 * "online_unpaid".
 */
package com.calratec.customer.ui.payment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.cart.CheckoutActivity
import com.calratec.customer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A cash-on-delivery order is not paid but verified with the SMS code sent to the customer's phone. */
@RunWith(RobolectricTestRunner::class)
class OrderVerificationActivityTest {
    /**
     * The first visible TextView under v whose text is exactly text, or null.
     */
    private fun shown(v: View, text: String) = views(v).firstOrNull { it is TextView && it.isShown && it.text == text }

    @Test
    fun cashOnDeliveryOrderIsVerifiedBySmsAndStaysUnpaid() {
        AppTestSupport.signIn()
        val api = RetrofitClient.serverApi
        AppTestSupport.addAddress()
        // Collects every cart line id: a product with variants contributes each variant's cart_id,
        // any other product its own.
        val lines = api.getCartList(0).blockingFirst().zones.flatMap { it.sellers }.flatMap { it.products }
            .flatMap { p -> if (p.variants.isNullOrEmpty()) listOf(p.cart_id) else p.variants.map { it.cart_id } }
        // List.toString gives a bracketed, comma-separated list such as [5, 9], sent to
        // batchDeleteCart as a single string.
        api.batchDeleteCart(lines.toString()).blockingFirst()
        api.addCart(401, "20", null).blockingFirst()
        val main = AppTestSupport.launch<MainActivity>(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        main.findViewById<View>(R.id.tab_cart).performClick()
        assertTrue(idleUntil { main.findViewById<View>(R.id.checkout_tv_btn)?.isShown == true })
        main.findViewById<View>(R.id.checkout_tv_btn).performClick()
        var next: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        val checkout = AppTestSupport.launch<CheckoutActivity>(next!!)
        // The payment method field is filled once checkout loads; waiting for any text keeps the
        // tap from coming too early.
        assertTrue(idleUntil { checkout.findViewById<TextView>(R.id.checkout_tv_payment_method).text.isNotEmpty() })
        checkout.findViewById<View>(R.id.checkout_ll_payment).performClick()
        assertTrue(idleUntil { shown(checkout.window.decorView, "Cash on delivery") != null })
        shown(checkout.window.decorView, "Cash on delivery")!!.performClick()
        assertTrue(idleUntil { checkout.findViewById<TextView>(R.id.checkout_tv_payment_method).text == "Cash on delivery" })
        checkout.findViewById<View>(R.id.checkout_tv_commit).performClick()
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        AppTestSupport.launch<PaymentActivity>(next!!)
        // Read without waiting: launching PaymentActivity for this order has already queued the
        // verification screen.
        next = nextStarted()!!
        val order = next!!.getStringExtra("orderID")!!
        val screen = AppTestSupport.launch<OrderVerificationActivity>(next!!)
        assertEquals(AppTestSupport.PHONE, screen.findViewById<TextView>(R.id.phone_tv).text.toString())
        val code = screen.findViewById<EditText>(R.id.et_verify_code)

        screen.findViewById<View>(R.id.commit_btn).performClick()
        // An empty code sets an error on the field and is checked synchronously.
        assertEquals(screen.getString(R.string.verify_code_required), code.error)

        val send = screen.findViewById<TextView>(R.id.btn_verify_code)
        send.performClick()
        // The send button turns disabled once the code request is made, so the server has a code
        // to report.
        assertTrue(idleUntil { !send.isEnabled })
        val sent = AppTestSupport.server.lastSmsCode(AppTestSupport.PHONE)!!

        // A six-digit code that always differs from the real one: "000000", or "111111" if
        // "000000" was the code sent.
        code.setText("000000".takeIf { it != sent } ?: "111111")
        screen.findViewById<View>(R.id.commit_btn).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The verification code is not valid" })
        // A wrong code leaves the screen open.
        assertFalse(screen.isFinishing)

        code.setText(sent)
        screen.findViewById<View>(R.id.commit_btn).performClick()
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        // The outcome goes to the finish screen in the "code" extra; the card tests read 2 there
        // for a failed payment.
        assertEquals(3, next!!.getIntExtra("code", 0))
        val done = AppTestSupport.launch<PaymentFinishActivity>(next!!)
        assertEquals(done.getString(R.string.order_complete), done.findViewById<TextView>(R.id.payment_finish_tv_status).text)
        // Verification completes the order without marking it paid.
        assertEquals("online_unpaid", api.getOrderDetail(order).blockingFirst().order_status_code)
    }
}
