/*
 * Shows a storefront screen in one of two modes chosen from the launch extras: a single seller
 * when seller_id is positive, otherwise a seller zone identified by zone_id. initView builds the
 * pager pages and two mirrored tab strips. listener wires clicks, tab selection and the collapsing
 * header. liveData requests the seller or zone header, while initView requests a horizontal strip
 * of recommended products; each view model result is rendered when it arrives. Wish-list state
 * flows through favorites, which updates the button and sets the activity result that
 * startForResult reads back, and the cart badge and cart menu are refreshed on resume and on cart
 * update events.
 */
package com.calratec.customer.ui.sellerzone

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.RemoveWishListSellerBean
import com.calratec.customer.bean.cloud.AddWishListSellerBean
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.bean.cloud.SellerZoneHomeBean
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.session.SessionHelper
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.main.SearchActivity
import com.calratec.customer.ui.main.SellerViewModel
import com.calratec.customer.ui.order.adapter.OrderPagerAdapter
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.ui.product.ProductRecommendActivity
import com.calratec.customer.ui.sellerzone.adapter.RecommendProductAdapter
import com.calratec.customer.ui.sellerzone.adapter.RecommendProductPlaceholderAdapter
import com.calratec.customer.ui.sellerzone.fragment.ProductFragment
import com.calratec.customer.ui.sellerzone.fragment.SellerHomeFragment
import com.calratec.customer.ui.sellerzone.fragment.SellerListFragment
import com.calratec.customer.utils.JumpPermissionManagement
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.utils.toastShort
import com.calratec.customer.utils.activityResult.ActivityResultTools
import com.calratec.customer.widget.load
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_seller.*
import kotlin.math.abs

/**
 * func 店铺中心
 */
class SellerCenterActivity : ArchActivity<SellerViewModel>() {
    companion object {

        /**
         * Tab selectors callers pass as defaultSel to start and startForResult.
         */
        const val DEFAULT_SEL_HOME = 0
        const val DEFAULT_SEL_PRODUCT = 1

        /**
         * Null ids are left out of the intent, so initView reads them as 0, and a seller_id of 0
         * puts the screen in zone mode.
         */
        fun start(context: Context, seller_id: Int?, zone_id: Int?, defaultSel: Int = 0) {
            val intent = Intent(context, SellerCenterActivity::class.java)
            seller_id?.let { intent.putExtra("seller_id", it) }
            zone_id?.let { intent.putExtra("zone_id", it) }
            intent.putExtra("default_sel", defaultSel)
            context.startActivity(intent)
        }

        /**
         * Uses the same extras as start, but launches through ActivityResultTools with request
         * code 100. The callback fires only when the result code is 200 and data is present, which
         * favorites sets on every wish-list change. For example, if the user adds the seller to
         * the wish list and goes back, the callback receives (seller_id, zone_id, true).
         */
        fun startForResult(
            activity: AppCompatActivity,
            seller_id: Int?,
            zone_id: Int?,
            defaultSel: Int = 0,
            result: (seller_id: Int, zone_id: Int, wishList: Boolean) -> Unit
        ) {
            val resultTools = ActivityResultTools(activity)
            val intent = Intent(activity, SellerCenterActivity::class.java)
            seller_id?.let { intent.putExtra("seller_id", it) }
            zone_id?.let { intent.putExtra("zone_id", it) }
            intent.putExtra("default_sel", defaultSel)
            // requestCode is not checked, and missing extras fall back to 0 and false.
            resultTools.startForResult(intent, 100) { requestCode: Int, resultCode: Int, data: Intent? ->
                if (resultCode == 200 && data != null) {
                    result(
                        data.getIntExtra("seller_id", 0),
                        data.getIntExtra("zone_id", 0),
                        data.getBooleanExtra("wishList", false)
                    )
                }
            }
        }

        /**
         * Sort keys sent to getProductRecommend and passed on to ProductRecommendActivity.
         * tab_recommend positions 0, 1 and 2 map to date_added, sales and special.
         */
        const val RECOMMEND_SORT_NEW_PRODUCT = "date_added"
        const val RECOMMEND_SORT_DISCOUNT_PRODUCT = "special"
        const val RECOMMEND_SORT_SELLING_PRODUCT = "sales"
    }

    /**
     * 联系卖家id
     */
    private var im_account: String? = null


    /**
     * Last successful header responses. Only one of them is set in each screen mode, and
     * updateCart and onResume push the ids from whichever is non-null to cart_menu.
     */
    private var sellerDetalsBean: SellerDetalsBean? = null
    private var sellerZoneHomeBean: SellerZoneHomeBean? = null

    /**
     * Both are read from the intent in initView; everywhere in the class, seller_id > 0 selects
     * seller mode.
     */
    private var seller_id = 0
    private var seller_zone_id = 0

    /**
     * Holds the sort last requested, so the retry click and the see-more footer use it rather than
     * the tab position.
     */
    private var productRecommendSort = RECOMMEND_SORT_NEW_PRODUCT

    /**
     * One adapter instance is reused across sort changes; replaceData swaps its contents.
     */
    private val productRecommendAdapter = RecommendProductAdapter()

    /**
     * Pager pages in tab order. initView clears and fills the list once, and later code finds the
     * product or store page by comparing class names.
     */
    private val fragmentList = arrayListOf<Fragment>()


    override fun initView() {
        // Missing extras become 0, which decides the mode in every later branch.
        seller_id = intent.getIntExtra("seller_id", 0)
        seller_zone_id = intent.getIntExtra("zone_id", 0)


        immersiveStatus()

        cart_menu.onCreate(this)

        rv_recommend_content.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Fires before the tabs exist; the result arrives through productRecommendData in
        // liveData.
        getRecommendProduct(productRecommendSort)


        Log.i("打印", "店铺详细  seller_id: $seller_id seller_zone_id: $seller_zone_id  ")
        fragmentList.clear()
        // Seller mode with a positive zone id shows only a Product page and makes the
        // recommendation strip visible. Seller mode without a zone shows Home and Product. Zone
        // mode shows Home, Product and Store.
        if (seller_id > 0) {
            val titles = ArrayList<String>()
            if (seller_zone_id > 0) {
                titles.add(getString(R.string.product))
                fragmentList.add(ProductFragment.newInstance(seller_id, 0))
                ll_recommend_product.visibility = View.VISIBLE
            } else {
                titles.add(getString(R.string.home))
                titles.add(getString(R.string.product))
                fragmentList.add(SellerHomeFragment.newInstance(seller_id.toString(), seller_zone_id.toString()))
                fragmentList.add(ProductFragment.newInstance(seller_id, 0))
            }
            val homeAdapter = OrderPagerAdapter(supportFragmentManager, titles, fragmentList)

            vp_content.adapter = homeAdapter
            // Page tabs are generated from the adapter titles, and an extra tab with no page
            // behind it is then appended.
            tab.setupWithViewPager(vp_content, false)

            // The appended tab's touch listener returns true for every event, so the tab never
            // becomes selected or moves the pager. On finger up it opens the seller detail screen,
            // or sign-in when logged out.
            tab.addTab(tab.newTab().setText(getString(R.string.seller_detail)))
            val itemDetail = tab.getTabAt(tab.tabCount - 1)?.view
            itemDetail?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (isLogin()) {
                        //查看详情
                        SellerDetailActivity.start(this, seller_id) {
                            // The detail screen reports wish-list changes back, and favorites
                            // mirrors them on this screen's button and activity result.
                            favorites(it)
                        }
                    } else {
                        //去登陆
                        launchActivity(SignInActivity::class.java)
                    }

                }
                true
            }


        } else {
            // seller_id is 0 here, so SellerHomeFragment receives "0" as the seller and loads by
            // zone.
            fragmentList.add(SellerHomeFragment.newInstance(seller_id.toString(), seller_zone_id.toString()))
            fragmentList.add(ProductFragment.newInstance(0, seller_zone_id))
            fragmentList.add(SellerListFragment.newInstance(seller_zone_id.toString()))

            val titles = arrayListOf(getString(R.string.home), getString(R.string.product), getString(R.string.store))
            val homeAdapter = OrderPagerAdapter(supportFragmentManager, titles, fragmentList)

            vp_content.adapter = homeAdapter
            tab.setupWithViewPager(vp_content, false)
            // Contact tab: it consumes touches the same way and routes to callSeller, which checks
            // login itself.
            tab.addTab(tab.newTab().setText(getString(R.string.connect_seller_it)))
            val sellerIt = tab.getTabAt(tab.tabCount - 1)?.view
            sellerIt?.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    //联系卖家或者店铺
                    callSeller()
                }
                true
            }
        }

        // Delayed 400 ms so the pager and both strips are populated before selecting. In seller
        // mode the index is the ProductFragment position: 0 when a zone is also set, 1 otherwise.
        // Zone mode stays on 0. Exceptions are swallowed so a failed selection leaves the default
        // tab.
        tab.postDelayed({
            try {
                var index = 0
                if (seller_id > 0) {
                    index = fragmentList.indexOfFirst { fragment ->
                        fragment.javaClass.name == ProductFragment::class.java.name
                    }
                }




                if (index < tab.tabCount) {
                    tab.getTabAt(index)?.select()
                    // tab2 is selected too, so the collapsed strip shows the same position.
                    tab2.getTabAt(index)?.select()
                }

            } catch (e: Exception) {
            }

        }, 400)

        // Must run after tab has its pager and extra tab, because tab2 copies from it.
        intTab2()
    }

    /**
     * Builds tab2, the strip shown in place of tab once the header scrolls away (see the offset
     * listener in listener).
     */
    private fun intTab2() {
        for (i in 0..tab.tabCount) {
            tab2.addTab(tab2.newTab().setText(tab.getTabAt(i)?.text))
        }


        // Attaches tab2 to the same pager and adapter, so it shows the same page titles and either
        // strip moves the same pages.
        tab2.setupWithViewPager(vp_content, false)
        // Appends the same touch-consuming detail or contact tab that initView adds to tab.
        if (seller_id > 0) {
            //店铺详情
            tab2.addTab(tab2.newTab().setText(getString(R.string.seller_detail)))
            val itemDetail = tab2.getTabAt(tab2.tabCount - 1)?.view
            itemDetail?.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    if (isLogin()) {
                        //查看详情
                        SellerDetailActivity.start(this, seller_id) {
                            favorites(it)
                        }
                    } else {
                        //去登陆
                        launchActivity(SignInActivity::class.java)
                    }
                }
                true
            }


        } else {
            tab2.addTab(tab2.newTab().setText(getString(R.string.connect_seller_it)))
            val sellerIt = tab2.getTabAt(tab2.tabCount - 1)?.view
            sellerIt?.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    //联系卖家或者店铺
                    callSeller()
                }
                true
            }
        }


    }

    override fun listener() {
        iv_back.setOnClickListener { onBackPressed() }

        // Page index 2 is the Store page in zone mode, so searching there uses
        // type_seller_product. Other pages search products within the seller (type_product) or
        // within the zone (type_product_seller).
        btn_search.setOnClickListener {
            SearchActivity.search(
                this,
                seller_id.toString(),
                seller_zone_id.toString(),
                if (vp_content.currentItem == 2) {
                    "type_seller_product"
                } else {
                    if (seller_id > 0) "type_product" else "type_product_seller"
                }
            )
        }


        tab_recommend.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Each selection triggers a fresh request; reselecting the current tab does not
            // reload.
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        getRecommendProduct(RECOMMEND_SORT_NEW_PRODUCT)
                    }
                    1 -> {
                        getRecommendProduct(RECOMMEND_SORT_SELLING_PRODUCT)
                    }
                    2 -> {
                        getRecommendProduct(RECOMMEND_SORT_DISCOUNT_PRODUCT)
                    }
                }

            }
        })


        // Items are cast to ProductListBean.DataBean and their product_id converted to Int for the
        // detail screen.
        productRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            //跳转商品详情
            ProductDetailActivity.start(
                this,
                (productRecommendAdapter.data[position] as ProductListBean.DataBean).product_id.toInt(),
                false
            )
        }

        // The click only runs after the login check in setOnCheckLoginClickListener passes.
        btn_cart.setOnCheckLoginClickListener {
            //登录成功后打开采购车
            launchActivity(CartActivity::class.java)
        }

        // The recommendation strip is shown only while the selected tab's text equals the product
        // title string, so renaming that resource changes the behaviour. The appended tabs are
        // never selected, so they never hide it.
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.text == getString(R.string.product)) {
                    ll_recommend_product.visibility = View.VISIBLE
                } else {
                    ll_recommend_product.visibility = View.GONE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // verticalOffset is 0 when expanded and grows negative as the bar collapses. Once its
        // magnitude reaches cl_seller's height, tab2 appears. For example, with cl_seller at 300
        // px, an offset of -300 shows tab2 and -120 hides it. The visibility checks skip redundant
        // updates on every scroll frame.
        ab_content.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (abs(verticalOffset) >= cl_seller.height) {
                if (tab2.visibility != View.VISIBLE) {
                    tab2.visibility = View.VISIBLE
                }
            } else {
                if (tab2.visibility == View.VISIBLE) {
                    tab2.visibility = View.GONE
                }

            }
        }
    }


    /**
     * Hides the list with INVISIBLE rather than GONE, so the strip keeps its height while the
     * loader shows. It asks for 6 items filtered by either the seller or the zone, passing null
     * for the other.
     */
    private fun getRecommendProduct(soft: String) {
        productRecommendSort = soft
        rv_recommend_content.visibility = View.INVISIBLE
        ll_loading.visibility = View.VISIBLE
        pb_loading.visibility = View.VISIBLE
        tv_laoding_msg.text = getString(R.string.loading)

        if (seller_id > 0) {
            viewModel.getProductRecommend(soft, seller_id.toString(), null, true, 6)
        } else {
            viewModel.getProductRecommend(soft, null, seller_zone_id.toString(), true, 6)
        }
    }

    override fun liveData() {
        // Dismissed by whichever header observer receives the response.
        showLoadingDialog()

        // Exactly one header request is made, matching the mode.
        if (seller_id > 0) viewModel.getSellerDetail(seller_id) else viewModel.getSellerZoneDetail(seller_zone_id)


        // The bus subscription is registered through subscribeEvent, like the permission request
        // in callSeller.
        subscribeEvent(
            RxBus.receive(RxEvents.UpdateCart::class.java).subscribe {
                showCartNumber()

            }
        )

        // Renders the seller header. On an error code it shows the server message and leaves the
        // header and the favourites button untouched.
        viewModel.sellerData.observe(this, object : Observer<SellerDetalsBean> {
            override fun onChanged(t: SellerDetalsBean) {
                dismissLoadingDialog()
                if (t.errorCode == HttpCode.SUCCESS.code) {
                    sellerDetalsBean = t
                    pc_campaigns.setData(t.campaigns)
                    // isOpen false shows the closed notice and hides the cart and search.
                    sellerClose(t.isOpen)
                    cart_menu.setData(t.seller_id, t.seller_zone_id)
                    // Bottom padding leaves room for cart_menu plus the folded campaign panel when
                    // campaigns exist. The padding is not changed when there are none.
                    if (!t.campaigns.isNullOrEmpty()) cl_content.setPadding(
                        0,
                        0,
                        0,
                        cart_menu.height + pc_campaigns.foldHeight()
                    )
                    im_account = t.im_account
                    iv_seller_photo.load(t.avatar)
                    iv_bg.load(t.banner)
                    // Debug builds prefix the id, for example "[42]StoreName".
                    tv_seller_name.text = if (AppConfig.debug) "[$seller_id]${t.store_name}" else t.store_name
                    // Order and violation counts fall back to "0" when stats or the value is null.
                    tv_order.text = t.stats?.order ?: "0"
                    tv_contact.text = "${t.stats?.contact}%"
                    tv_violation.text = t.stats?.violation ?: "0"

                    cb_favorites.visibility = View.VISIBLE

                    // Calling favorites here also sets result 200, so a caller using
                    // startForResult gets the current state even if the user changes nothing.
                    cb_favorites.isSelected = t.isWishlist
                    favorites(t.isWishlist)
                    //是否收藏店铺
                    cb_favorites.setOnCheckLoginClickListener {
                        if (cb_favorites.isSelected){
                            viewModel.deleteWishListSeller(t.seller_id)
                        }else{
                            viewModel.addWishListSeller(t.seller_id)
                        }
                        // Closed by the add or delete observer when that response arrives.
                        showLoadingDialog()

                    }
                    tv_product_num.text = getString(R.string.product_num) + t.products_count
                        tv_min_num.text = getString(R.string.mini_money) + t.minimum_subtotal_format
                        tv_description.text = t.description


                } else {
                    toastShort(this@SellerCenterActivity, t.message)
                }

            }
        })


        // Renders the zone header. A zone is always treated as open, and cart_menu receives seller
        // id 0.
        viewModel.sellerZoneData.observe(this, object : Observer<SellerZoneHomeBean> {
            override fun onChanged(t: SellerZoneHomeBean) {
                dismissLoadingDialog()
                if (t.errorCode == HttpCode.SUCCESS.code) {
                    sellerZoneHomeBean = t

                    sellerClose(true)
                    pc_campaigns.setData(t.campaigns)
                    cart_menu.setData(0, t.seller_zone_id)
                    if (!t.campaigns.isNullOrEmpty()) cl_content.setPadding(
                        0,
                        0,
                        0,
                        cart_menu.height + pc_campaigns.foldHeight()
                    )
                    iv_bg.load(t.background_image)
                    im_account = t.im_account
                    iv_seller_photo.load(t.image)
                    tv_seller_name.text = if (AppConfig.debug) "[$seller_zone_id]${t.name}" else t.name

                    tv_order.text = t.stats?.order.toString()


                    tv_contact.text = "${t.stats?.contact}%"
                    tv_violation.text = t.stats?.violation.toString()


                    tv_product_num.text = getString(R.string.product_num) + t.products_count
                    tv_min_num.text = getString(R.string.mini_money) + t.minimum_subtotal_format
                    tv_description.text = t.description


                } else {
                    toastShort(this@SellerCenterActivity, t.message)
                }

            }
        })

        // Recommendation results. Success hides the loader. Empty data swaps in a placeholder
        // adapter instead of the real one.
        viewModel.productRecommendData.observe(this, object : Observer<ProductListBean> {
            override fun onChanged(t: ProductListBean) {
                if (t.errorCode == HttpCode.SUCCESS.code) {
                    ll_loading.visibility = View.GONE
                    rv_recommend_content.visibility = View.VISIBLE
                    if (!t.data.isNullOrEmpty()) {
                        rv_recommend_content.adapter = productRecommendAdapter
                        productRecommendAdapter.replaceData(t.data)
                        // Clears the previous footer so switching sorts does not stack several
                        // see-more views.
                        productRecommendAdapter.removeAllFooterView()

                        // The footer appears only when a full batch of 6 (the requested limit)
                        // came back, meaning more may exist. Its click reads productRecommendSort
                        // at tap time. An unknown sort gets an empty title.
                        if (t.data.size >= 6) {
                            //点击查看更多
                            productRecommendAdapter.addFooterView(
                                LayoutInflater.from(this@SellerCenterActivity)
                                    .inflate(R.layout.layout_product_recommend_footer, null, false).apply {
                                        layoutParams =
                                            ViewGroup.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT
                                            )

                                        this.setOnClickListener {
                                            ProductRecommendActivity.launch(
                                                this@apply.context,
                                                when (productRecommendSort) {
                                                    RECOMMEND_SORT_NEW_PRODUCT -> getString(R.string.new_product)
                                                    RECOMMEND_SORT_SELLING_PRODUCT -> getString(R.string.text_selling_product)
                                                    RECOMMEND_SORT_DISCOUNT_PRODUCT -> getString(R.string.text_discount_product)
                                                    else -> ""
                                                },
                                                productRecommendSort,
                                                seller_id,
                                                seller_zone_id
                                            )
                                        }
                                    },
                                -1,
                                0
                            )
                        }


                    } else {
                        rv_recommend_content.adapter = RecommendProductPlaceholderAdapter()
                    }
                } else {
                    // On failure the spinner hides and the message becomes a tap-to-retry prompt
                    // that repeats the last sort. The listener stays attached afterwards, but the
                    // area is GONE after a later success.
                    pb_loading.visibility = View.GONE
                    tv_laoding_msg.text = getString(R.string.error_click)
                    ll_loading.setOnClickListener { getRecommendProduct(productRecommendSort) }
                }
            }
        })


        // Successful removal clears the button and updates the activity result through favorites;
        // failure only shows the server message.
        viewModel.deleteWishListSellerData.observe(this, object : Observer<RemoveWishListSellerBean> {
            override fun onChanged(t: RemoveWishListSellerBean?) {
                dismissLoadingDialog()
                if (t!!.errorCode == HttpCode.SUCCESS.code) {
                    favorites(false)
                }else{
                    toastShort(this@SellerCenterActivity,t.message)
                }

            }
        })
        // Successful add marks the button as favourited and sets the result to wishList true.
        viewModel.addWishListSellerData.observe(this, object : Observer<AddWishListSellerBean> {
            override fun onChanged(t: AddWishListSellerBean?) {
                dismissLoadingDialog()
                if (t!!.errorCode == HttpCode.SUCCESS.code) {
                    favorites(true)
                }else{
                    toastShort(this@SellerCenterActivity,t.message)
                }

            }
        })

    }

    /**
     * 判断店铺是否开启
     */
    private fun sellerClose(close: Boolean) {
        // The argument means open. False shows tv_seller_close and hides cart_menu and btn_search;
        // true restores them.
        if (!close) {
            tv_seller_close.visibility = View.VISIBLE
            cart_menu.visibility = View.GONE
            btn_search.visibility = View.GONE
        } else {
            tv_seller_close.visibility = View.GONE
            cart_menu.visibility = View.VISIBLE
            btn_search.visibility = View.VISIBLE

        }
    }

    /**
     * Selected shows the wish_yes text with no icon; unselected shows the white icon with the wish
     * text. setCompoundDrawablesWithIntrinsicBounds returns Unit, so run just yields the string.
     */
    private fun favorites(favorites: Boolean) {
        cb_favorites.isSelected = favorites
        cb_favorites.text =
            if (cb_favorites.isSelected) {
                cb_favorites.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                cb_favorites.context.getString(R.string.wish_yes)
            } else cb_favorites.setCompoundDrawablesWithIntrinsicBounds(
                cb_favorites.resources.getDrawable(R.drawable.ic_favorites_wihte),
                null,
                null,
                null
            ).run {
                getString(R.string.wish)
            }

        // Result 200 is overwritten on every call, so the last state before finishing is what
        // startForResult delivers.
        val intent = Intent()
        intent.putExtra("seller_id", seller_id)
        intent.putExtra("zone_id", seller_zone_id)
        intent.putExtra("wishList", favorites)
        setResult(200, intent)
    }

    /**
     * Requires login first. The four permissions are requested together, and the consumer receives
     * true only if all are granted. Otherwise a dialog offers to open the app settings. im_account
     * comes from the last header response and is null until one arrives.
     */
    private fun callSeller() {
        if (!isLogin()) {
            launchActivity(SignInActivity::class.java)
            return
        }

        LogUtil.i("////seller_zone_id:$seller_zone_id///////seller_id:$seller_id")
        val disposable = RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
            .subscribe(Consumer {
                if (it) {
                    Log.i("打印", "seller_zone_id: $seller_zone_id   seller_id:$seller_id")
                    if (im_account != null) {
                        SessionHelper.startP2PSession(this, im_account.toString())
                        Log.i("打印", "联系卖家 im_account: $im_account")
                    } else {
                        toastShort(this, "im_account为空")
                    }
                } else {
                    XPopup.Builder(this)
                        .asConfirm(
                            getString(R.string.dialog_tips),
                            getString(R.string.no_authority), getString(R.string.cancel), getString(R.string.ok),
                            { JumpPermissionManagement.GoToSetting(this) }, { }, false
                        ).show()
                }
            })
        subscribeEvent(disposable)
    }

    /**
     * Public so other code can jump to the Store page. In seller mode no SellerListFragment
     * exists, indexOfFirst returns -1, and nothing changes.
     */
    fun switchSellers() {
        val index = fragmentList.indexOfFirst { fragment ->
            fragment.javaClass.name == SellerListFragment::class.java.name
        }
        if (index > -1)
            vp_content.currentItem = index
    }

    /**
     * 更新购物车数量
     */
    private fun showCartNumber() {
        // Reads the count from the locally stored login user. A zero count or a logged-out state
        // clears the badge, and any exception (no stored user, non-numeric count) also clears it
        // instead of crashing.
        try {
            val cartNumber = DBHelper.room.accountDao().getLoginUser().cart_num.toInt()
            if (cartNumber != 0 && isLogin()) {
                btn_cart.setNofity(cartNumber)
            } else {
                btn_cart.setNofity(null)
            }
        } catch (ex: Exception) {
            btn_cart.setNofity(null)
        }
    }




    /**
     * Public hook that re-pushes the current seller or zone ids so cart_menu reloads; it does
     * nothing before a header response has arrived.
     */
    fun updateCart() {
        sellerDetalsBean?.let {
            cart_menu.setData(it.seller_id, it.seller_zone_id)
        }

        sellerZoneHomeBean?.let {
            cart_menu.setData(0, it.seller_zone_id)
        }
    }

    /**
     * Lifecycle-owner resume callback that refreshes the badge and the cart menu when the user
     * returns, for example from CartActivity.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        showCartNumber()
        sellerDetalsBean?.let {
            cart_menu.setData(it.seller_id, it.seller_zone_id)
        }

        sellerZoneHomeBean?.let {
            cart_menu.setData(0, it.seller_zone_id)
        }

    }

    override fun setContentLayout() = R.layout.activity_seller


}
