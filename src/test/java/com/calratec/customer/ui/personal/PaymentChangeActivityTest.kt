/*
 * Runs with a new customer who has no default payment method yet. Opens PaymentChangeActivity from
 * the profile's payment row and picks the third of three methods, "Bank transfer". The choice must
 * reach preferences, the server's user info and, after a pause and resume, the profile's payment
 * label. The cheque payment row must open ServiceMessageActivity with the isAccountPeriod extra
 * set.
 */
package com.calratec.customer.ui.personal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.message.ServiceMessageActivity
import com.calratec.customer.utils.preferences.AppPreferences
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The default payment method (company profile, payment row) and the cheque payment application. */
@RunWith(RobolectricTestRunner::class)
class PaymentChangeActivityTest {

    /** A customer of its own, with no default payment method yet. */
    @Before
    fun newCustomer() {
        AppTestSupport.newCustomer()
    }

    @Test
    fun choosesTheDefaultPaymentMethod() {
        // The controller is kept, not just the activity, so the profile can be paused and resumed
        // later.
        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup()
        info.get().findViewById<View>(R.id.item_pay).performClick()
        val pay = AppTestSupport.launch<PaymentChangeActivity>(nextStarted()!!)
        val rv = pay.findViewById<RecyclerView>(R.id.rv_payment)
        // Waits for exactly three methods. Bank transfer is the third, at index 2.
        assertTrue(idleUntil { rv.childCount == 3 })
        val bank = rv.getChildAt(2).findViewById<TextView>(R.id.tv_title)
        assertEquals("Bank transfer", bank.text.toString())

        bank.performClick()
        // The preference is written asynchronously, so it is polled until it holds the method's
        // code.
        assertTrue(idleUntil { AppPreferences.instance.defaultPaymentCode == "bank_transfer" })
        assertTrue(bank.isSelected)
        assertEquals("bank_transfer", RetrofitClient.serverApi.getUserInfo().blockingFirst().payment_method)
        // The label is only checked after onResume runs again.
        info.pause().resume()
        assertEquals("Bank transfer", info.get().findViewById<TextView>(R.id.tv_dafualt_payment).text.toString())

        pay.findViewById<View>(R.id.ll_apply_cheque_payment).performClick()
        val apply = nextStarted()!!
        assertEquals(ServiceMessageActivity::class.java.name, apply.component!!.className)
        // false is the default, so a missing extra fails this check as well.
        assertTrue(apply.getBooleanExtra("isAccountPeriod", false))
    }
}
