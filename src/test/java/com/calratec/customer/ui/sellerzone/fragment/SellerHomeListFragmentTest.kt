/*
 * Each test starts from openStoresTab. It builds MainActivity, visits the Me tab and then the
 * Stores tab, and stores the SellerHomeListFragment's view and its rv_seller list in fields that
 * the helpers and tests share. Store rows are found by their visible text among the laid-out
 * children. Popup options are found with withText over the window's decor view, and tapInPopup
 * climbs from that text to its list item. The tests cover opening a store, narrowing by category
 * then labels, sharing every row through WhatsApp, and the heart for signed-out then signed-in
 * users.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.AppTestSupport
import com.calratec.customer.AppTestSupport.withText
import com.calratec.customer.AppTestSupport.idleUntil
import com.calratec.customer.R
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Stores tab lists the shop's stores, filters them by category and labels, follows, shares and opens them. */
@RunWith(RobolectricTestRunner::class)
class SellerHomeListFragmentTest {
    private lateinit var main: MainActivity
    private lateinit var stores: View
    private lateinit var list: RecyclerView

    @Before
    fun openStoresTab() {
        AppTestSupport.server
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The user looks at the Me tab first, so its views sit ahead of the store list's.
        main.findViewById<View>(R.id.tab_me).performClick()
        main.findViewById<View>(R.id.tab_stores).performClick()
        // single() fails unless exactly one SellerHomeListFragment is attached.
        stores = main.supportFragmentManager.fragments.filterIsInstance<SellerHomeListFragment>().single().requireView()
        list = stores.findViewById(R.id.rv_seller)
        // Every test starts with the list loaded as far as Luca Textiles.
        assertTrue(idleUntil { row("Luca Textiles") != null })
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun row(name: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { name in texts(it) }

    /** Taps the row (the adapter's item view) that holds [text] in a popup. */
    private fun tapInPopup(text: String) {
        val decor = main.window.decorView
        assertTrue(idleUntil { withText(decor, text) != null })
        // Climbs parent by parent to the item view of the enclosing RecyclerView. If the text has
        // no such ancestor, the climb reaches the decor view, whose parent is not a View, and the
        // cast throws.
        var v = withText(decor, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    @Test
    fun rowOpensThatStore() {
        row("Luca Textiles")!!.performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(SellerCenterActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("seller_id", 0))
        // Luca Textiles opens as seller 1 in zone 2.
        assertEquals(2, next.getIntExtra("zone_id", 0))
    }

    @Test
    fun categoryThenLabelsNarrowTheListDownToTheEmptyView() {
        main.findViewById<View>(R.id.ll_category).performClick()
        tapInPopup("Electronics")
        // The Electronics category keeps TechBits and removes Luca Textiles.
        assertTrue(idleUntil { row("TechBits") != null && row("Luca Textiles") == null })
        assertEquals("Electronics", stores.findViewById<TextView>(R.id.tv_category).text.toString())
        stores.findViewById<View>(R.id.ll_filter).performClick()
        val decor = main.window.decorView
        assertTrue(idleUntil { withText(decor, "Manufacturer") != null })
        // Both labels are chosen in the filter popup before it is confirmed.
        withText(decor, "Manufacturer")!!.performClick()
        withText(decor, "Free returns")!!.performClick()
        decor.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(idleUntil { stores.findViewById<View>(R.id.common_v_empty).visibility == View.VISIBLE })
        // The combined filters leave no stores, so the empty view shows and the adapter has no
        // items.
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun shareOnEachRowSharesThatStore() {
        // Registers a package named like WhatsApp, so the app finds it installed when sharing.
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        (list.adapter as SellerZoneListAdapter).data.forEachIndexed { i, store ->
            list.scrollToPosition(i)
            // Idling runs the layout the scroll requested, so row i has a bound holder.
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.iv_share).performClick()
            // Cells: 0 WeChat, 1 Moments, 2 Facebook, 3 WhatsApp.
            val cells = main.window.decorView.findViewById<RecyclerView>(R.id.dialog_share_rv)
            // The share sheet fills asynchronously; the test waits for the WhatsApp cell to exist.
            assertTrue(idleUntil { cells.findViewHolderForAdapterPosition(3) != null })
            cells.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
            (cells.parent as View).findViewById<View>(R.id.dialog_share_tv_cancel).performClick()
            // The started intent wraps the real share intent in EXTRA_INTENT, whose text must end
            // with that store's seller id.
            val sent = AppTestSupport.nextStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/s/${store.seller_id}"))
        }
    }

    /**
     * Looked up afresh on every call rather than kept, so each check sees the row as currently
     * laid out.
     */
    private fun heart(): View = row("Luca Textiles")!!.findViewById(R.id.iv_favorites)

    @Test
    fun heartAsksSignedOutUsersToSignInThenFollowsAndUnfollows() {
        heart().performClick()
        // A signed-out tap on the heart leads to sign-in and does not follow the store.
        assertEquals(SignInActivity::class.java.name, AppTestSupport.nextStarted()!!.component!!.className)
        AppTestSupport.signIn()
        // The starting state is read rather than assumed; two taps flip it and then restore it.
        val followed = heart().isSelected
        heart().performClick()
        assertTrue(idleUntil { heart().isSelected != followed })
        heart().performClick()
        assertTrue(idleUntil { heart().isSelected == followed })
    }
}
