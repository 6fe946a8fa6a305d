/*
 * Every test signs in first, and details launches SellerDetailActivity and waits until the store
 * name ends with "TechBits". The first test reaches the screen as a user would: it opens seller
 * 4's SellerCenterActivity and touches its last tab, then hands the detail screen's result back to
 * the center to check that the follow state carries over. The second test starts the detail screen
 * directly with seller_id 4 and covers the phone, chat, QR code and feed links.
 */
package com.calratec.customer.ui.sellerzone

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.feeds.FeedsSellerActivity
import com.calratec.customer.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A store's details (from the store's "Store info" tab), following it, its contacts, QR code and feeds. */
@RunWith(RobolectricTestRunner::class)
class SellerDetailActivityTest {

    @Before
    fun signIn() {
        AppTestSupport.signIn()
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun details(intent: Intent): SellerDetailActivity = AppTestSupport.launch<SellerDetailActivity>(intent).also { a ->
        assertTrue(idleUntil { a.findViewById<TextView>(R.id.tv_seller_name).text.endsWith("TechBits") })
    }

    @Test
    fun storeInfoTabShowsTheDetailsAndFollowingIsHandedBackToTheStore() {
        // Seller 4 with zone 0 is the store form, whose last tab is "Store info".
        SellerCenterActivity.start(Robolectric.buildActivity(MainActivity::class.java).setup().get(), 4, 0)
        val center = AppTestSupport.launch<SellerCenterActivity>(AppTestSupport.nextStarted()!!)
        val tab = center.findViewById<TabLayout>(R.id.tab)
        assertEquals("Store info", tab.getTabAt(tab.tabCount - 1)!!.text)
        // The touch on the tab, not a selection, starts the detail screen; its intent must carry
        // seller_id 4.
        tab.getTabAt(tab.tabCount - 1)!!.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val intent = AppTestSupport.nextStarted()!!
        assertEquals(4, intent.getIntExtra("seller_id", 0))
        val detail = details(intent)
        assertTrue(detail.findViewById<TextView>(R.id.tv_seller_address).text.endsWith("Calle Mayor 5, Madrid"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.ll_button_seller).visibility)

        val favorite = detail.findViewById<View>(R.id.cb_favorites)
        // The starting state is read rather than assumed, so the test works whether or not the
        // store is already followed.
        val followed = favorite.isSelected
        favorite.performClick()
        assertTrue(idleUntil { favorite.isSelected != followed })
        // Robolectric does not deliver results by itself; receiveResult passes the detail screen's
        // result code and intent to the center's result handling.
        shadowOf(center).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // After the result arrives, the center's heart must show the new follow state.
        assertEquals(!followed, center.findViewById<View>(R.id.cb_favorites).isSelected)
        // The second tap restores the starting state.
        favorite.performClick()
        assertTrue(idleUntil { favorite.isSelected == followed })
    }

    @Test
    fun contactsQrCodeAndFeeds() {
        val detail = details(Intent(RuntimeEnvironment.getApplication(), SellerDetailActivity::class.java).putExtra("seller_id", 4))
        detail.findViewById<View>(R.id.btn_telephone).performClick()
        val dial = AppTestSupport.nextStarted()!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The phone button opens the dialer with the store's number as a tel: URI.
        assertEquals("tel:+34 91 5550101", dial.data.toString())
        detail.findViewById<View>(R.id.btn_im).performClick()
        // The chat button opens the conversation with the store's chat account, "seller_4".
        assertEquals("seller_4", AppTestSupport.nextStarted()!!.getStringExtra("account"))

        detail.findViewById<View>(R.id.ll_seller_code).performClick()
        // The QR code view is looked up from the decor view, and its image is set asynchronously,
        // hence the wait.
        val code = detail.window.decorView.findViewById<ImageView>(R.id.iv_code)
        assertTrue(idleUntil { code.drawable != null })

        // The first feed post is already shown inline on the detail screen.
        assertTrue(texts(detail.findViewById(R.id.rv_feeds)).contains("USB-C cables by the hundred, now cheaper."))
        detail.findViewById<View>(R.id.fl_feeds_more).performClick()
        val feeds = AppTestSupport.launch<FeedsSellerActivity>(AppTestSupport.nextStarted()!!)
        val list = feeds.findViewById<RecyclerView>(R.id.rv_content)
        assertTrue(idleUntil { texts(list).contains("USB-C cables by the hundred, now cheaper.") })
        // The full feed list shows this store's post and none whose text starts with "New
        // cookware".
        assertTrue(texts(list).none { it.startsWith("New cookware") })
    }
}
