/*
 * Hosts two wish-list pages, products and stores, in a pager with tabs, and opens on the tab
 * chosen by the "page" extra. Dividers are drawn between the tab views. The fragments and titles
 * are paired by index through OrderPagerAdapter.
 */
package com.calratec.customer.ui.personal

import android.os.Bundle
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.ui.order.adapter.OrderPagerAdapter
import com.calratec.customer.ui.personal.fragment.ProductWishListFragment
import com.calratec.customer.ui.personal.fragment.StoreWishListFragment
import com.calratec.customer.ui.personal.vm.WishListViewModel
import com.calratec.customer.widget.BanViewPager
import com.calratec.customer.widget.TitleToolbar
import com.zhongjh.progresslibrary.utils.DisplayMetricsUtils

class WishListActivity : ArchActivity<WishListViewModel>() {

    private val fragmentList = ArrayList<Fragment>()
    private var defaultPage = 0

    override fun setContentLayout(): Int {
        return R.layout.activity_wish_list
    }

    // Instance state is not saved, so fragments are not restored
    override fun onSaveInstanceState(outState: Bundle) {

    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_wish_list)
        // Without extras the method returns here, so no tabs or pages are set up. A missing "page"
        // key gives 0, the product tab.
        val bundle = intent.extras ?: return
        defaultPage = bundle.getInt("page")
        // The TabLayout's first child is the strip that holds the tab views, so styling it places
        // dividers between the tabs.
        val tabLayout = findViewById<TabLayout>(R.id.wish_list_tab_layout).getChildAt(0) as LinearLayout
        tabLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        tabLayout.dividerDrawable = ContextCompat.getDrawable(this, R.drawable.tab_line)
        tabLayout.dividerPadding = DisplayMetricsUtils.dip2px(10f)
        // Clearing first keeps the list at exactly two fragments if this runs again.
        fragmentList.clear()
        fragmentList.add(ProductWishListFragment.newInstance())
        fragmentList.add(StoreWishListFragment.newInstance())
        val tabTitles = ArrayList<String>()
        // Titles must follow the order of fragmentList: index 0 is product and index 1 is store.
        tabTitles.add(getString(R.string.product))
        tabTitles.add(getString(R.string.store))

        findViewById<TabLayout>(R.id.wish_list_tab_layout).setupWithViewPager(findViewById<BanViewPager>(R.id.wish_list_pager))
        val adapter = OrderPagerAdapter(supportFragmentManager, tabTitles, fragmentList)
        findViewById<BanViewPager>(R.id.wish_list_pager).adapter = adapter
        // With a limit of 2, both pages stay alive once they are created.
        findViewById<BanViewPager>(R.id.wish_list_pager).offscreenPageLimit = 2

        findViewById<BanViewPager>(R.id.wish_list_pager).setNoScroll(true)

        // The safe call means an out-of-range page, such as 5, selects nothing and leaves the
        // default tab showing.
        findViewById<TabLayout>(R.id.wish_list_tab_layout).getTabAt(defaultPage)?.select()
    }
}
