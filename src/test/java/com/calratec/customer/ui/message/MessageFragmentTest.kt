/*
 * Signs in, opens the Messages tab on MainActivity and leaves it open while a seller detail screen
 * for seller 3 starts a chat. The message goes through the chat screen's only EditText and its
 * "Send" button, both found by walking the decor view with views and withText. The test then
 * checks that the tab's recent contacts show the message and that tapping that row reopens the
 * chat for account "seller_3". Last, the into-the-store action must start SellerCenterActivity for
 * seller 3.
 */
package com.calratec.customer.ui.message

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.views
import com.calratec.customer.AppTestSupport.withText
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.SellerDetailActivity
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Chat with a store; the Messages tab lists the conversation and reopens it with a way into the store. */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {
    @Test
    fun messageToAStoreShowsInTheMessagesTabWhichReopensTheChat() {
        AppTestSupport.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The tab is shown here, before any chat exists, so the later contacts check covers an
        // update that arrives while the tab stays open.
        main.findViewById<View>(R.id.tab_message).performClick()

        val detail = AppTestSupport.launch<SellerDetailActivity>(
            Intent(RuntimeEnvironment.getApplication(), SellerDetailActivity::class.java).putExtra("seller_id", 3))
        // endsWith rather than equality, so text placed before the seller's name still matches.
        assertTrue(idleUntil { detail.findViewById<TextView>(R.id.tv_seller_name).text.endsWith("Bright Lights") })
        detail.findViewById<View>(R.id.btn_im).performClick()
        val chat = AppTestSupport.launch<P2PMessageActivity>(AppTestSupport.nextStarted()!!)
        val root = chat.window.decorView
        // single() fails the test if the chat screen holds no EditText or more than one.
        views(root).filterIsInstance<EditText>().single().setText("Do you ship desk lamps to Rome?")
        (withText(root, "Send") as Button).performClick()
        assertTrue(idleUntil { withText(root, "Do you ship desk lamps to Rome?") != null })

        // The open Messages tab heard of the new message without being resumed.
        val contacts = main.findViewById<View>(R.id.recent_contacts_fragment)
        assertTrue(idleUntil { withText(contacts, "Do you ship desk lamps to Rome?") != null })
        // The row is found by its account text; parents are climbed to the RecyclerView's direct
        // child, the view that handles the click.
        var row = withText(contacts, "seller_3")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        var next: Intent? = null
        // The start may come from an asynchronous step, so nextStarted is polled and the first
        // non-null intent is kept in next.
        assertTrue(idleUntil { AppTestSupport.nextStarted()?.also { next = it } != null })
        assertEquals("seller_3", next!!.getStringExtra("account"))
        val again = AppTestSupport.launch<P2PMessageActivity>(next!!)
        // Checked without waiting, so the earlier message must already be shown when the reopened
        // chat launches.
        assertTrue(withText(again.window.decorView, "Do you ship desk lamps to Rome?") != null)
        withText(again.window.decorView, again.getString(R.string.into_the_store))!!.performClick()
        val store = AppTestSupport.nextStarted()!!
        assertEquals(SellerCenterActivity::class.java.name, store.component!!.className)
        // 0 is the default, so a missing seller_id extra fails this check.
        assertEquals(3, store.getIntExtra("seller_id", 0))
    }
}
