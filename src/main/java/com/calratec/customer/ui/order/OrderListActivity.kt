/*
 * Shows the customer's orders in a tabbed pager with four OrderListFragment pages, and pairs each
 * fragment with a tab title by index. The "page" extra chooses the tab selected at start. The
 * "current" extra is passed to every page except the first. Without extras, no pages or adapter
 * are created.
 */
package com.calratec.customer.ui.order

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.order.adapter.OrderPagerAdapter
import com.calratec.customer.ui.order.vm.OrderListViewModel
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.widget.TitleToolbar

import java.util.ArrayList

class OrderListActivity : ArchActivity<OrderListViewModel>() {

    /**
     * Index of the tab selected at start, read from the "page" extra.
     */
    private var defaultPage = 0

    private val fragmentList = ArrayList<Fragment>()

    override fun setContentLayout(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.orders)
        if (intent.extras == null) {
            return
        }
        defaultPage = intent.extras!!.getInt("page")
        // Passed to each status-filtered fragment together with its status.
        val current = intent.extras!!.getString("current")
        LogUtil.d("orderPosition", defaultPage.toString())
        // Fragments and tab titles are paired by index, so both lists must keep the same order.
        // The first fragment has no status or current filter.
        fragmentList.add(OrderListFragment.newInstance())
        fragmentList.add(OrderListFragment.newInstance("paid", current))
        fragmentList.add(OrderListFragment.newInstance("shipped", current))
        fragmentList.add(OrderListFragment.newInstance("unpaid", current))
        val tabList = ArrayList<String>()
        tabList.add(getString(R.string.all))
        tabList.add(getString(R.string.non_shipped))
        tabList.add(getString(R.string.shipped))
        tabList.add(getString(R.string.unpaid))
        // The TabLayout is linked before the adapter is attached. It rebuilds its tabs from the
        // adapter's titles once the pager's adapter is set.
        findViewById<TabLayout>(R.id.order_list_tab_layout).setupWithViewPager(findViewById(R.id.order_list_pager))
        val pagerAdapter = OrderPagerAdapter(supportFragmentManager, tabList, fragmentList)
        findViewById<ViewPager>(R.id.order_list_pager).adapter = pagerAdapter
        // A limit of 4 covers the three other pages, so every fragment stays alive and switching
        // tabs never recreates one.
        findViewById<ViewPager>(R.id.order_list_pager).offscreenPageLimit = 4
        // getTabAt returns null for an index outside 0..3, so such a "page" value leaves the first
        // tab selected.
        findViewById<TabLayout>(R.id.order_list_tab_layout).getTabAt(defaultPage)?.select()
    }

    // Instance state is not saved.
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
