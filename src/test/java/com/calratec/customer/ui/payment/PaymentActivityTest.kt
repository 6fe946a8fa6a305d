package com.calratec.customer.ui.payment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.order.OrderListActivity
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J23: pay for a placed order and see the result. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private val opened = ArrayList<ActivityController<*>>()

    // Destroyed after each test, so they stop taking the app-wide events of later tests.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { opened += it }.get()

    private val api get() = RetrofitClient.serverApi

    @Before
    fun signedInWithAddress() {
        AppTestSupport.signIn()
        while (nextStarted() != null) continue
        if (api.getAddress().blockingFirst().addresses.isEmpty())
            api.createAddress("Marco", "Bianchi", "3331234567", "39", "Via Dante 1", null, "20121", "Milano", 1, 105,
                null, null, null, null, null, "Bianchi Srl", null, 1).blockingFirst()
    }

    @After
    fun refuseChargesAndCloseScreens() {
        AppTestSupport.server.setPaymentsAccepted(false)
        opened.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Places an order for 20 cables with [payment] and opens the payment screen as the checkout does. */
    private fun payFor(payment: String): Pair<PaymentActivity, PaymentInfo> {
        api.addCart(401, "20", null).blockingFirst()
        api.updateCheckout(null, 4, "payment", payment).blockingFirst()
        val info = api.commitOrder(null, 4).blockingFirst()
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java)
            .putExtra("paymentInfo", Gson().toJson(info))
        return open<PaymentActivity>(intent) to info
    }

    private fun status(order: String) = api.getOrderDetail(order).blockingFirst().order_status_code

    /** Picks the first saved card on the card screen the payment screen opened, and confirms. */
    private fun payByCard(pay: PaymentActivity): Intent {
        val request = nextStarted()!!
        val cards = open<StripeActivity>(request)
        assertTrue(idleUntil { cards.findViewById<TextView>(R.id.txt_card_number)?.isShown == true })
        var row: View = cards.findViewById(R.id.txt_card_number)
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { cards.isFinishing })
        shadowOf(pay).receiveResult(request, shadowOf(cards).resultCode, null)
        return nextStarted()!!
    }

    @Test
    fun cardPaymentIsDeclinedUntilTheShopAcceptsCharges() {
        val (pay, info) = payFor("stripe")
        val failed = payByCard(pay)
        assertEquals("The payment was declined; the order is still unpaid", ShadowToast.getTextOfLatestToast())
        assertEquals(2, failed.getIntExtra("code", 0))
        val finish = open<PaymentFinishActivity>(failed)
        assertEquals(finish.getString(R.string.pay_failed), finish.findViewById<TextView>(R.id.payment_finish_tv_status).text)
        assertEquals("online_unpaid", status(info.order_number))

        AppTestSupport.server.setPaymentsAccepted(true)
        pay.findViewById<TextView>(R.id.payment_btn_pay).performClick()
        val paid = open<PaymentFinishActivity>(payByCard(pay))
        assertEquals(paid.getString(R.string.pay_success), paid.findViewById<TextView>(R.id.payment_finish_tv_status).text)
        assertEquals("online_paid", status(info.order_number))
        paid.findViewById<TextView>(R.id.payment_view_order_btn).performClick()
        assertEquals(OrderListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bankTransferShowsTheInstructionsAndIsNotTakenAsPaid() {
        val (pay, info) = payFor("bank_transfer")
        var dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("quote order ${info.order_number}"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { pay.findViewById<TextView>(R.id.payment_btn_pay).text == pay.getString(R.string.try_again) })
        assertEquals(null, nextStarted())

        pay.findViewById<TextView>(R.id.payment_btn_pay).performClick()
        dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var result: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { result = it } != null })
        assertEquals(2, result!!.getIntExtra("code", 0))
        assertEquals("online_unpaid", status(info.order_number))
    }
}
