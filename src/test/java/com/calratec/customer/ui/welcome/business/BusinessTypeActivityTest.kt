/*
 * Robolectric test of the first sign-in of a new account: it registers a fresh number through the
 * API, signs in on SignInActivity, and is led to BusinessTypeActivity. That screen asks in two
 * steps on one list, first the business type and then the categories looked for, and keeps Next
 * disabled while nothing is chosen. The choices are read back from the server's user info at the
 * end.
 */
package com.calratec.customer.ui.welcome.business

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.*
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.network.client.RetrofitClient
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.widget.InputEditView
import com.google.android.material.textfield.TextInputLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

/** The first sign-in of an account without a business type asks for it and for the categories sought. */
@RunWith(RobolectricTestRunner::class)
class BusinessTypeActivityTest {

    // Waits until the row is bound, since findViewHolderForAdapterPosition gives null before that.
    private fun RecyclerView.clickRow(position: Int) {
        assertTrue(idleUntil { findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun firstSignInSavesTheBusinessTypeAndCategories() {
        // A random eight-digit suffix after "37" makes each run register a new number, e.g.
        // "3712345678", so repeat runs are unlikely to meet an existing account.
        val phone = "37" + (10_000_000..99_999_999).random()
        AppTestSupport.server
        RetrofitClient.serverApi.run {
            sendSMS(phone, "39").blockingFirst()
            // The SMS code is read back from the test server for this phone, so registration
            // passes without a real message.
            register(null, null, phone, "39", AppTestSupport.server.lastSmsCode(phone), "pass123", "pass123", 0, null, null, "Neri", "IT7", null).blockingFirst()
        }
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        for ((id, text) in listOf(R.id.et_input_content to phone, R.id.et_input_pwd to "pass123"))
            // Each InputEditView wraps a TextInputLayout with id tl_account; the text goes into
            // its EditText.
            signIn.findViewById<InputEditView>(id).findViewById<TextInputLayout>(R.id.tl_account).editText!!.setText(text)
        signIn.findViewById<View>(R.id.sign_in_btn).performClick()
        assertTrue(idleUntil { signIn.isFinishing })
        // Skips other started screens until BusinessTypeActivity; first() throws if none was
        // started.
        val a = AppTestSupport.launch<BusinessTypeActivity>(generateSequence { AppTestSupport.nextStarted() }
            .first { it.component?.className == BusinessTypeActivity::class.java.name })
        val next = a.findViewById<TextView>(R.id.btn_next)
        val rows = a.findViewById<RecyclerView>(R.id.rv_content)
        assertFalse(next.isEnabled)
        rows.clickRow(0)
        assertTrue(next.isEnabled)
        next.performClick()
        // The title changing to looking_for marks the second step; the same list and Next button
        // are reused for it.
        assertTrue(idleUntil { a.findViewById<TextView>(R.id.tv_title).text.toString() == a.getString(R.string.looking_for) })
        assertFalse(next.isEnabled)
        rows.clickRow(0)
        assertTrue(next.isEnabled)
        // Clicking the same row again clears it, and Next is disabled once more.
        rows.clickRow(0)
        assertFalse(next.isEnabled)
        // Only row 1 is chosen at the end, so just its category is saved.
        rows.clickRow(1)
        next.performClick()
        assertTrue(idleUntil { a.isFinishing })
        val me = RetrofitClient.serverApi.getUserInfo().blockingFirst()
        // Row 0 of the first step is saved as "retailer".
        assertEquals("retailer", me.business_type)
        assertEquals(listOf("Home & Kitchen"), me.followed_categories.map { it.name })
    }
}
