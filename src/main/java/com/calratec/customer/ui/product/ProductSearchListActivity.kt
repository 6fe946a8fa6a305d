/*
 * Shows search results either as a product list or as a seller list, each with its own filter
 * fragment in a right-hand drawer. initView reads the intent extras (seller, zone, manufacturer,
 * search keys, type) and picks the starting mode. showContent hides all four fragments, then shows
 * or creates the pair for the chosen mode, commits at once and rebuilds the sort tabs. In product
 * mode a sort listener is attached and kept in sortListener so the next mode switch can detach it.
 * Observers close the drawer after filtering, pass first-page filters to the product filter and
 * refresh the cart after a failed add-to-cart.
 */
package com.calratec.customer.ui.product

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.material.tabs.TabLayout
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.product.fragment.ProductsFilterFragment
import com.calratec.customer.ui.product.fragment.SellerFilterFragment
import com.calratec.customer.ui.product.vm.ProductListViewModel
import com.calratec.customer.ui.sellerzone.fragment.AllSellerFragment
import com.calratec.customer.ui.sellerzone.fragment.ProductListFragment
import com.calratec.customer.widget.BetterEditText
import com.calratec.customer.widget.SellerCartLayout

class ProductSearchListActivity: ArchActivity<ProductListViewModel>() {
    /**
     * Mode values for showContent; fragmentMark holds the current mode, starts in seller mode and
     * is flipped by tv_change.
     */
    private var FRAGMENT_MARK_PRODUCT = 0
    private val FRAGMENT_MARK_SELLER = 1
    private var fragmentMark = FRAGMENT_MARK_SELLER

    /**
     * Each fragment is created the first time its mode is shown and then reused, so its state
     * survives switching back and forth.
     */
    private var productFragment: ProductListFragment? = null
    private var sellerFragment: AllSellerFragment? = null
    private var productFilter: ProductsFilterFragment? = null
    private var sellerFilterFragment: SellerFilterFragment? = null

    private var sellerId: String? = null
    private var sellerZoneId: String? = null
    /**
     * The product-mode sort listener, kept so it can be removed before the tabs are rebuilt; it is
     * null after seller mode is shown.
     */
    private var sortListener: TabLayout.OnTabSelectedListener? = null


    override fun setContentLayout(): Int {
       return R.layout.activity_product_search_list
    }

    override fun initView() {
        immersiveStatus()
        // Top padding is the status bar height plus 10dp so the toolbar sits below the immersive
        // status bar.
        findViewById<ConstraintLayout>(R.id.cl_toolbar).setPadding(0,getStatusBarHeight() + ConvertUtils.dp2px(10f),0,0)
        findViewById<SellerCartLayout>(R.id.cart_view).onCreate(this)
        sellerId = intent.getStringExtra("seller_id")
        sellerZoneId = intent.getStringExtra("seller_zone_id")
        viewModel.manufacturerId = intent.getStringExtra("manufacturer")
        // The cart appears only when either id parses to a positive number: "12" gives 12 and
        // shows it, while null, "abc" or "0" all become 0 and hide it.
        if ((sellerId?.toIntOrNull()?:0) > 0 || (sellerZoneId?.toIntOrNull()?:0) > 0){
            findViewById<SellerCartLayout>(R.id.cart_view).visibility = View.VISIBLE
        }else{
            findViewById<SellerCartLayout>(R.id.cart_view).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_content).setPadding(0,0,0,0)
        }
        findViewById<BetterEditText>(R.id.et_search).setText(intent.getStringExtra("keys"))
        // A missing type falls back to TYPE_SELLER_PRODUCT. The single-mode types hide the toggle
        // so the user stays in that mode, while the two mixed types keep it. The else branch uses
        // fragmentMark, which is still seller mode here.
        when (intent.getStringExtra("type")?:TYPE_SELLER_PRODUCT) {
            TYPE_SELLER -> {
                showContent(FRAGMENT_MARK_SELLER)
                findViewById<TextView>(R.id.tv_change).visibility = View.GONE
            }
            TYPE_PRODUCT -> {
                showContent(FRAGMENT_MARK_PRODUCT)
                findViewById<TextView>(R.id.tv_change).visibility = View.GONE
            }
            TYPE_PRODUCT_SELLER -> {
                showContent(FRAGMENT_MARK_PRODUCT)
            }
            TYPE_SELLER_PRODUCT -> {
                showContent(FRAGMENT_MARK_SELLER)
            }
            else ->  {
                showContent(fragmentMark)
            }
        }
    }

    override fun listener() {
        // This listener stays on the tabs across mode switches, because showContent removes only
        // sortListener. It gives the selected tab a bold 12sp TextView and clears that view on
        // unselect, so only the current tab looks bold.
        findViewById<TabLayout>(R.id.tab_sort).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tv = TextView(this@ProductSearchListActivity)
                tv.textSize = 12F
                tv.text = tab.text
                tv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT)
                tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv.gravity = Gravity.CENTER
                tv.setTextColor(tv.resources.getColor(R.color.text_black))
                tab.customView = tv
            }

        })
        // After clearing, focus and the keyboard go back to the search box so the user can type
        // again at once.
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<BetterEditText>(R.id.et_search).setText("")
            findViewById<BetterEditText>(R.id.et_search).requestFocus()
            showKeyboard()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            findViewById<DrawerLayout>(R.id.dl_menu).openDrawer(Gravity.RIGHT)
        }
        // Switches to the other mode; showContent also updates the toggle's label.
        findViewById<TextView>(R.id.tv_change).setOnClickListener { fragmentMark = if (fragmentMark == FRAGMENT_MARK_PRODUCT) FRAGMENT_MARK_SELLER else FRAGMENT_MARK_PRODUCT
            showContent(fragmentMark)
        }
    }

    override fun liveData() {
        // A failed add-to-cart calls initCart, which passes the seller and zone ids to the cart
        // view again.
        viewModel.addCartData.observe(this, {
            if (it.errorCode != HttpCode.SUCCESS.code){
                initCart()
            }
        })
        viewModel.productListData.observe(this, {
            // Filters are taken only from page 1, so loading more pages does not add them again.
            // If the product filter does not exist yet, nothing is passed.
            if (it.errorCode == HttpCode.SUCCESS.code && it.current_page == 1){
                productFilter?.addFilterData(it.filters)
            }
        })
        // Results from either filter fragment close the drawer.
        viewModel.filterResult.observe(this, {
            findViewById<DrawerLayout>(R.id.dl_menu).closeDrawers()
        })
        viewModel.sellerFilterLabels.observe(this, {
            findViewById<DrawerLayout>(R.id.dl_menu).closeDrawers()
        })

    }

    /**
     * Records the mode, then in one animated transaction hides every existing fragment and shows
     * or adds the content and filter pair for that mode. The elvis branches run only when the
     * field is still null, because show returns a transaction. New fragments get their arguments
     * from the intent extras.
     */
    private fun showContent(mark: Int){
        fragmentMark = mark
        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(R.animator.filter_in,R.animator.filter_out)
            productFragment?.let { hide(it) }
            sellerFragment?.let { hide(it) }
            productFilter?.let { hide(it) }
            sellerFilterFragment?.let { hide(it) }
            when(mark){
                FRAGMENT_MARK_PRODUCT -> {
                    findViewById<TextView>(R.id.tv_change).text = getString(R.string.change_seller)
                    productFragment?.let {
                        show(it)
                    }?:ProductListFragment.getInstance(intent.getStringExtra("griddata"),
                        intent.getStringExtra("keys"),
                        intent.getStringExtra("seller_id"),
                        intent.getStringExtra("seller_zone_id"),
                        intent.getStringExtra("custom_category_id"),
                        intent.getStringExtra("group_sale")
                    ).let {
                        productFragment = it
                        add(R.id.fl_content,it)
                    }
                    productFilter?.let { show(it) }?:ProductsFilterFragment.getInstance().let {
                        productFilter = it
                        add(R.id.fl_filter,it)
                    }
                    // commitNow applies the transaction at once, before the tabs below are
                    // rebuilt.
                    commitNow()
                    // The old sort listener is removed before the tabs are cleared and re-added.
                    // The new one is attached only after the first tab is added, which selects it
                    // automatically, so that auto-selection does not trigger a sort.
                    sortListener?.let { findViewById<TabLayout>(R.id.tab_sort).removeOnTabSelectedListener(it) }
                    findViewById<TabLayout>(R.id.tab_sort).removeAllTabs()
                    findViewById<TabLayout>(R.id.tab_sort).addTab(findViewById<TabLayout>(R.id.tab_sort).newTab().setText(resources.getString(R.string.news_products)))
                    findViewById<TabLayout>(R.id.tab_sort).addTab(findViewById<TabLayout>(R.id.tab_sort).newTab().setText(resources.getString(R.string.synthesis)))
                    findViewById<TabLayout>(R.id.tab_sort).addTab(findViewById<TabLayout>(R.id.tab_sort).newTab().setText(resources.getString(R.string.price)))
                    findViewById<TabLayout>(R.id.tab_sort).addTab(findViewById<TabLayout>(R.id.tab_sort).newTab().setText(resources.getString(R.string.sales)))
                    findViewById<TabLayout>(R.id.tab_sort).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                        override fun onTabReselected(tab: TabLayout.Tab?) {

                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {

                        }

                        override fun onTabSelected(tab: TabLayout.Tab) {
                            // Tabs are matched by their text against string resources. Price sorts
                            // ascending and the others sort descending; for example, the price tab
                            // calls sort("price","asc"). Reselecting does nothing, so tapping the
                            // current tab does not sort again.
                            when(tab.text){
                                getString(R.string.synthesis) -> {
                                    productFragment?.sort("factor","desc")
                                }
                                getString(R.string.news_products) -> {
                                    productFragment?.sort("date_added","desc")
                                }
                                getString(R.string.price) -> {
                                    productFragment?.sort("price","asc")
                                }
                                getString(R.string.sales) -> {
                                    productFragment?.sort("sales","desc")
                                }
                            }

                        }

                    }.also { sortListener = it })
                }
                // Seller mode shows one tab and attaches no sort listener. It clears sortListener
                // so the next switch to product mode has nothing stale to remove.
                FRAGMENT_MARK_SELLER -> {

                    findViewById<TextView>(R.id.tv_change).text = getString(R.string.change_product)
                    sellerFragment?.let {
                        show(it)
                    }?:AllSellerFragment.newInstance(intent.getStringExtra("seller_id"),
                        intent.getStringExtra("seller_zone_id"),intent.getStringExtra("keys")).let {
                        sellerFragment = it
                        add(R.id.fl_content,it)
                    }
                    sellerFilterFragment?.let { show(it) }?:SellerFilterFragment.getInstance().let {
                        sellerFilterFragment = it
                        add(R.id.fl_filter,it)
                    }
                    commitNow()
                    sortListener?.let { findViewById<TabLayout>(R.id.tab_sort).removeOnTabSelectedListener(it) }
                    sortListener = null
                    findViewById<TabLayout>(R.id.tab_sort).removeAllTabs()
                    findViewById<TabLayout>(R.id.tab_sort).addTab(findViewById<TabLayout>(R.id.tab_sort).newTab().setText(resources.getString(R.string.synthesis)))
                }
            }

        }
    }





    /**
     * Shows the cart and loads it with the parsed ids when either id is positive; otherwise it
     * leaves visibility as initView set it.
     */
    private fun initCart(){
        if ((sellerId?.toIntOrNull()?:0) > 0|| (sellerZoneId?.toIntOrNull()?:0) > 0){
            findViewById<SellerCartLayout>(R.id.cart_view).visibility = View.VISIBLE
            findViewById<SellerCartLayout>(R.id.cart_view).setData(sellerId?.toIntOrNull(),sellerZoneId?.toIntOrNull())
        }
    }

    /**
     * Refreshes the cart each time this resume callback runs, so changes made on other screens
     * appear.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        initCart()
    }

    /**
     * Back first closes an open filter drawer and only leaves the screen when the drawer is
     * already closed.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.dl_menu).isDrawerOpen(Gravity.RIGHT)){
            findViewById<DrawerLayout>(R.id.dl_menu).closeDrawers()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Values of the "type" intent extra read in initView.
     */
    companion object {
        const val TYPE_PRODUCT_SELLER = "type_product_seller"
        const val TYPE_SELLER = "type_seller"
        const val TYPE_PRODUCT = "type_product"
        const val TYPE_SELLER_PRODUCT = "type_seller_product"
    }

}
