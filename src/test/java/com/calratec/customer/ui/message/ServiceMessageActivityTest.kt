/*
 * Exercises the customer-service screen, reached from the Messages tab's service button and from
 * the Me tab's account-period item. Setup grants storage, camera and audio permissions and builds
 * MainActivity, and each test opens the service screen from the intent that tapping an entry
 * queued. await scrolls the conversation to its last item on each poll so the awaited bubble gets
 * bound. tap climbs from that text to its list row before clicking.
 */
package com.calratec.customer.ui.message

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.withText
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The customer-service bot answers from the FAQ and hands over to a chat; the account-period application. */
@RunWith(RobolectricTestRunner::class)
class ServiceMessageActivityTest {
    private lateinit var main: MainActivity

    @Before
    fun start() {
        // The value is discarded; the property is read only for what its getter sets up.
        AppTestSupport.server
        // Granted before any screen is built, so the service screens find these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Waits for [text] at the end of the conversation and returns its view. */
    private fun await(service: ServiceMessageActivity, text: String): View {
        val chat = service.findViewById<RecyclerView>(R.id.rv_content)
        // RecyclerView binds only rows near the viewport, so scrolling to the last item on every
        // poll keeps the newest message where withText can find it.
        assertTrue(idleUntil { chat.scrollToPosition(chat.adapter!!.itemCount - 1); withText(chat, text) != null })
        return withText(chat, text)!!
    }

    /** Taps the list row that shows [text]. */
    private fun tap(service: ServiceMessageActivity, text: String) {
        var v = await(service, text)
        // Clicks are handled by the row, the RecyclerView's direct child, not by the inner text
        // view.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    private fun openService(tab: Int, entry: Int): ServiceMessageActivity {
        main.findViewById<View>(tab).performClick()
        main.findViewById<View>(entry).performClick()
        return AppTestSupport.launch(AppTestSupport.nextStarted()!!)
    }

    @Test
    fun botAnswersAQuestionAndOffersTheServiceChat() {
        AppTestSupport.signIn()
        val service = openService(R.id.tab_message, R.id.service_btn)
        // Each tap first waits for its text, so the bot's reply to the "Payments" topic must offer
        // the question tapped next.
        tap(service, "Payments")
        tap(service, "Which payment methods can I use?")
        await(service, "Credit card or bank transfer.")
        await(service, "Chat now").performClick()
        // The hand-over starts a chat with the service account, passed in the "account" extra.
        assertEquals("service_001", AppTestSupport.nextStarted()!!.getStringExtra("account"))
    }

    @Test
    fun accountPeriodApplicationGoesToBillingAndNeedsSignIn() {
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.item_account_Period).performClick()
        // Not yet signed in, so the entry leads to SignInActivity instead of the service screen.
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
        AppTestSupport.signIn()
        // After signIn the same tab and item open the service screen, whose apply action hands
        // over to "billing_001".
        val service = openService(R.id.tab_me, R.id.item_account_Period)
        await(service, service.getString(R.string.start_apply)).performClick()
        assertEquals("billing_001", AppTestSupport.nextStarted()!!.getStringExtra("account"))
    }
}
