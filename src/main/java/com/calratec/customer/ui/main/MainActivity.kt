/*
 * Drives the main screen's six bottom tabs, each of which selects a fragment in one container. A
 * fragment is created the first time its tab is chosen and afterwards only shown or hidden, while
 * the shared title bar is adjusted to the tab. An RxBus StartHome event switches back to the first
 * tab, and each resume refreshes the cart badge from the stored signed-in user.
 */
package com.calratec.customer.ui.main

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.database.DBHelper
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.cart.fragment.CartMultiFragment
import com.calratec.customer.ui.feeds.FeedsFragment
import com.calratec.customer.ui.message.MessageFragment
import com.calratec.customer.ui.personal.fragment.PersonalFragment
import com.calratec.customer.ui.sellerzone.fragment.SellerHomeListFragment

/**
 * The main screen: home, stores, discover, cart, messages and me, one tab each.
 */
class MainActivity : ArchActivity<SearchViewModel>() {

    private val tabIds = intArrayOf(R.id.tab_home, R.id.tab_stores, R.id.tab_discover, R.id.tab_cart, R.id.tab_message, R.id.tab_me)

    /**
     * One slot per tab in tabIds order; each stays null until its tab is first selected or its
     * fragment is found again after a recreation.
     */
    private val fragments = arrayOfNulls<Fragment>(tabIds.size)

    /**
     * Starts at -1 so that the first selectTab(0) is not skipped as already current.
     */
    private var current = -1

    override fun setContentLayout(): Int = R.layout.activity_main

    override fun initView() {
        immersiveStyle()
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { selectTab(index) } }
        subscribeEvent(RxBus.receive(RxEvents.StartHome::class.java).subscribe { selectTab(0) })
        // After a recreation the fragment manager still holds the tab fragments under tags "tab0"
        // to "tab5". Picking them up by tag keeps selectTab from adding duplicates.
        tabIds.indices.forEach { fragments[it] = supportFragmentManager.findFragmentByTag("tab$it") }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        // Every other tab is hidden in the same transaction that adds or shows the chosen one, so
        // exactly one is visible after the commit.
        fragments.forEachIndexed { i, f -> if (i != index) f?.let { transaction.hide(it) } }
        val fragment = fragments[index]
        if (fragment == null) {
            // The index-to-fragment mapping follows the order of tabIds; index 5, the me tab,
            // falls to PersonalFragment through else.
            fragments[index] = when (index) {
                0 -> MainFragment.newInstance()
                1 -> SellerHomeListFragment.newInstance()
                2 -> FeedsFragment.newInstance()
                3 -> CartMultiFragment.newInstance()
                4 -> MessageFragment.newInstance()
                else -> PersonalFragment.getInstance()
            }.also { transaction.add(R.id.main_container, it, "tab$index") }
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the transaction before returning, so the chosen fragment is attached
        // when the title bar is updated below.
        transaction.commitNow()
        current = index
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        // The title bar holds the views the stores, messages and me tabs reach in this activity, and titles the discover tab.
        findViewById<View>(R.id.title_content).visibility = if (index == 0 || index == 3) View.GONE else View.VISIBLE
        // Only the stores tab (1) shows the category switch, only messages (4) shows the search
        // button, and only me (5) shows settings and country.
        findViewById<View>(R.id.ll_category).visibility = if (index == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.search_btn).visibility = if (index == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_settings).visibility = if (index == 5) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_country).visibility = if (index == 5) View.VISIBLE else View.GONE
        // The title copies the selected tab's own label, e.g. the messages tab's text for index 4.
        findViewById<TextView>(R.id.main_title).text = findViewById<TextView>(tabIds[index]).text
    }

    /**
     * The cart badge shows the signed-in customer's cart count.
     */
    fun showCartNumber() {
        val badge = findViewById<TextView>(R.id.tv_cart_number)
        // A logged-out state or no stored user counts as 0; otherwise the count comes from the
        // login user's cart_num in the Room database.
        val number = if (isLogin()) DBHelper.room.accountDao().getLoginUser()?.cart_num?.toInt() ?: 0 else 0
        // Counts above 99 show as "99+", and a count of 0 or less hides the badge.
        badge.text = if (number > 99) "99+" else number.toString()
        badge.visibility = if (number > 0) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        showCartNumber()
    }
}
