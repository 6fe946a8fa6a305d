/*
 * Places an order through the API and opens PaymentActivity with the order info as JSON. Setup
 * signs in and adds an address, and teardown sets the server back to refusing charges. payByCard
 * works through the card screen the payment screen started: it picks a card, confirms, hands the
 * result back by hand and returns the finish screen's intent. The tests cover a card charge that
 * is declined and then accepted, and a bank transfer, which leaves the order unpaid.
 */
package com.calratec.customer.ui.payment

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Pay for a placed order and see the result. */
@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private val api get() = RetrofitClient.serverApi

    @Before
    fun signedInWithAddress() {
        AppTestSupport.signIn()
        AppTestSupport.addAddress()
    }

    @After
    fun refuseCharges() {
        AppTestSupport.server.setPaymentsAccepted(false)
    }

    /** Places an order for 20 cables with [payment] and opens the payment screen as the checkout does. */
    private fun payFor(payment: String): Pair<PaymentActivity, PaymentInfo> {
        api.addCart(401, "20", null).blockingFirst()
        api.updateCheckout(null, 4, "payment", payment).blockingFirst()
        val info = api.commitOrder(null, 4).blockingFirst()
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentActivity::class.java)
            .putExtra("paymentInfo", Gson().toJson(info))
        return AppTestSupport.launch<PaymentActivity>(intent) to info
    }

    private fun status(order: String) = api.getOrderDetail(order).blockingFirst().order_status_code

    /** Picks the first saved card on the card screen the payment screen opened, and confirms. */
    private fun payByCard(pay: PaymentActivity): Intent {
        // The card screen's intent must already be queued, either right after launch or after the
        // pay button is tapped.
        val request = nextStarted()!!
        val cards = AppTestSupport.launch<StripeActivity>(request)
        assertTrue(idleUntil { cards.findViewById<TextView>(R.id.txt_card_number)?.isShown == true })
        var row: View = cards.findViewById(R.id.txt_card_number)
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // Confirms the chosen card; on this dialog that is the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { cards.isFinishing })
        // Passed with null data, so only the result code carries the outcome back.
        shadowOf(pay).receiveResult(request, shadowOf(cards).resultCode, null)
        // The finish screen's intent is queued by the time the result is handled, so it is read
        // without waiting.
        return nextStarted()!!
    }

    @Test
    fun cardPaymentIsDeclinedUntilTheShopAcceptsCharges() {
        val (pay, info) = payFor("stripe")
        val failed = payByCard(pay)
        // Charges are refused until setPaymentsAccepted(true), so the first attempt fails with
        // code 2 and the order stays unpaid.
        assertEquals("The payment was declined; the order is still unpaid", ShadowToast.getTextOfLatestToast())
        assertEquals(2, failed.getIntExtra("code", 0))
        val finish = AppTestSupport.launch<PaymentFinishActivity>(failed)
        assertEquals(finish.getString(R.string.pay_failed), finish.findViewById<TextView>(R.id.payment_finish_tv_status).text)
        assertEquals("online_unpaid", status(info.order_number))

        AppTestSupport.server.setPaymentsAccepted(true)
        // Tapping pay again on the same screen starts the card screen anew, now with charges
        // accepted.
        pay.findViewById<TextView>(R.id.payment_btn_pay).performClick()
        val paid = AppTestSupport.launch<PaymentFinishActivity>(payByCard(pay))
        assertEquals(paid.getString(R.string.pay_success), paid.findViewById<TextView>(R.id.payment_finish_tv_status).text)
        assertEquals("online_paid", status(info.order_number))
        paid.findViewById<TextView>(R.id.payment_view_order_btn).performClick()
        // The view-order action opens the order list.
        assertEquals(OrderListActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bankTransferShowsTheInstructionsAndIsNotTakenAsPaid() {
        val (pay, info) = payFor("bank_transfer")
        // For a bank transfer an AlertDialog is already showing after launch, and its message
        // quotes the order number.
        var dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("quote order ${info.order_number}"))
        // The negative button dismisses the dialog without paying: the pay button turns into
        // try_again and no screen is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(idleUntil { pay.findViewById<TextView>(R.id.payment_btn_pay).text == pay.getString(R.string.try_again) })
        assertEquals(null, nextStarted())

        pay.findViewById<TextView>(R.id.payment_btn_pay).performClick()
        dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Accepting the instructions still yields code 2, the same code the declined card gave,
        // and the server keeps the order unpaid.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var result: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { result = it } != null })
        assertEquals(2, result!!.getIntExtra("code", 0))
        assertEquals("online_unpaid", status(info.order_number))
    }
}
