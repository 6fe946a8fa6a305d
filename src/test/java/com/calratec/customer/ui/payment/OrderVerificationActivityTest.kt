package com.calratec.customer.ui.payment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.AppTestSupport.nextStarted
import com.calratec.customer.R
import com.calratec.customer.network.client.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** J24: verify an order with the SMS code sent to the customer's phone. Nothing in the app opens this screen. */
@RunWith(RobolectricTestRunner::class)
class OrderVerificationActivityTest {
    @Test
    fun codeSentToThePhoneVerifiesTheOrder() {
        AppTestSupport.signIn()
        while (nextStarted() != null) continue
        val api = RetrofitClient.serverApi
        AppTestSupport.addAddress()
        api.addCart(401, "20", null).blockingFirst()
        val order = api.commitOrder(null, 4).blockingFirst().order_number
        val screen = AppTestSupport.launch<OrderVerificationActivity>(
            Intent(RuntimeEnvironment.getApplication(), OrderVerificationActivity::class.java).putExtra("orderID", order))
        assertEquals(AppTestSupport.PHONE, screen.findViewById<TextView>(R.id.phone_tv).text.toString())
        val code = screen.findViewById<EditText>(R.id.et_verify_code)

        screen.findViewById<View>(R.id.commit_btn).performClick()
        assertEquals(screen.getString(R.string.verify_code_required), code.error)

        val send = screen.findViewById<TextView>(R.id.btn_verify_code)
        send.performClick()
        assertTrue(idleUntil { !send.isEnabled })
        val sent = AppTestSupport.server.lastSmsCode(AppTestSupport.PHONE)!!

        code.setText("000000".takeIf { it != sent } ?: "111111")
        screen.findViewById<View>(R.id.commit_btn).performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "The verification code is not valid" })
        assertFalse(screen.isFinishing)

        code.setText(sent)
        screen.findViewById<View>(R.id.commit_btn).performClick()
        var next: Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })
        assertEquals(3, next!!.getIntExtra("code", 0))
        val done = AppTestSupport.launch<PaymentFinishActivity>(next!!)
        assertEquals(done.getString(R.string.order_complete), done.findViewById<TextView>(R.id.payment_finish_tv_status).text)
    }
}
