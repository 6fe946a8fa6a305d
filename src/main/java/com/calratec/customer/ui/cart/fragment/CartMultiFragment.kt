/*
 * Shows the shopping cart as a list of zones, with a two-column grid of recent products under it,
 * inside either CartActivity or MainActivity. A pull-to-refresh calls viewModel.getCartList, and
 * the cartData LiveData passes each response to handleData. handleData fills cartBean and
 * cartList, sets the total and stores the cart count. RxBus events for select, unselect, quantity,
 * checkout and update become view-model calls shown with a loading dialog, and a successful
 * checkoutData response opens CheckoutActivity. In edit mode the fragment keeps its local cartBean
 * snapshot, whose selected flags drive select-all, unselect-all and batch delete; leaving edit
 * mode reloads the cart from the server.
 */
package com.calratec.customer.ui.cart.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.bean.cloud.wechat.RecentProducts
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.database.DBHelper
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.cart.CheckoutActivity
import com.calratec.customer.ui.cart.adapter.CartZonesAdapter
import com.calratec.customer.ui.cart.adapter.ProductCartAdapter
import com.calratec.customer.ui.cart.vm.CartViewModel
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.calratec.customer.widget.decoration.GridDecoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_cart.*

class CartMultiFragment : ArchFragment<CartViewModel>(), OnRefreshLoadMoreListener {

    // Zones shown by the zone adapter; it is cleared and refilled in place, never reassigned, so
    // the adapter keeps seeing the same list.
    private val cartList : ArrayList<CartMultiBean.ZonesBean> = ArrayList()
    // Recent products for the grid, replaced on each logged-in response.
    private val cartProductsList : ArrayList<RecentProducts> = ArrayList()
    private lateinit var adapter: CartZonesAdapter
    private lateinit var productAdapter: ProductCartAdapter
    // True while the user edits the cart; it decides whether server responses replace the local
    // snapshot and what the bottom bar and menu show.
    private var editMode : Boolean= false
    // True means folded; it is passed to adapter.showProduct and is reset to true whenever edit
    // mode starts.
    private var flodMode : Boolean = true
    // Seller and zone ids saved by the last CheckCart event, so that a later checkoutData success
    // can pass them to CheckoutActivity.
    private var cart_Seller_Id : Int?= 0
    private var cart_Seller_Zone_Id : Int?= 0
    // Snapshot of the last response taken outside edit mode; its selected flags are changed
    // locally by selectAll and unSelectAll and read by the delete dialog.
    private var cartBean : CartMultiBean? = null
    // Refilled by selectAll with every product or variant cart id.
    private var selectList = ArrayList<Int>()

    override fun setContentLayout(): Int {
        return R.layout.fragment_cart
    }

    override fun initView() {
        // Under an AbstractActivity other than CartActivity, top padding of the status bar height
        // keeps the toolbar clear of the status bar.
        if (lifecycleActivity is AbstractActivity && lifecycleActivity !is CartActivity){
            cart_main.setPadding(0,( lifecycleActivity as AbstractActivity).statusBarHeight,0,0)
        }
        adapter = CartZonesAdapter(cartList)
        f_cart_rv.layoutManager = LinearLayoutManager(context)
        // Transparent 8dp decoration, giving only spacing between zone cards.
        f_cart_rv.addItemDecoration(Decoration(ContextCompat.getColor(context!!, R.color.transparent), DimensionCompat.dp2px(context!!,8f)))
        f_cart_rv.adapter = adapter
        adapter.showProduct(flodMode)
        if (lifecycleActivity != null){
            // Inside CartActivity the toolbar gets a back arrow that closes the activity; inside
            // MainActivity the icon is cleared, since the cart is a tab there.
            if (lifecycleActivity is CartActivity){
                f_cart_toolbar.setNavigationIcon(R.drawable.ic_nav_back)
                f_cart_toolbar.setNavigationOnClickListener {
                    lifecycleActivity?.finish()
                }
            }else if (lifecycleActivity is MainActivity){
                f_cart_toolbar.setNavigationIcon(0)
            }
            f_cart_toolbar.setNavigationText(R.string.cart)
            f_cart_toolbar.setMenuText(R.string.cart_edit)
            f_cart_toolbar.setMenuTextOne(R.string.cart_fold,resources.getColor(R.color.text_black))
            f_cart_toolbar.setMenuOnClickListener {
                switchMode()
            }
            f_cart_toolbar.setMenuOneOnClickListener {
                switchFoldMode()
            }
        }
        productAdapter = ProductCartAdapter(cartProductsList)
        // Two-column grid with a 1dp grid decoration between product cells.
        f_cart_product_rv.layoutManager = GridLayoutManager(context,2)
        f_cart_product_rv.addItemDecoration(GridDecoration(DimensionCompat.dp2px(context!!,1f)))
        f_cart_product_rv.adapter = productAdapter
        f_cart_refresh.setRefreshHeader(MaterialHeader(context))
        // Load more is off, so onLoadMore is never triggered by the layout and only onRefresh
        // calls getCartList.
        f_cart_refresh.setEnableLoadMore(false)
        f_cart_refresh.setOnRefreshLoadMoreListener(this)
        f_cart_empty.setText(R.string.cart_empty)
        f_cart_empty.setIcon(R.drawable.empty_cart)
        f_cart_empty.setButtonText(R.string.look_product)
        // The empty-state button posts StartHome on the bus rather than starting an activity here.
        f_cart_empty.setButtonOnClickListener {
            RxBus.post(RxEvents.StartHome())
        }
        f_cart_cb_all.setOnClickListener {
            if (f_cart_cb_all.isChecked) {
                // In edit mode the select-all box only changes local selected flags; outside edit
                // mode the change goes to the server through the view model, and the loading
                // dialog waits for its response.
                if (editMode) {
                    selectAll()
                } else {
                    val cart_ids = arrayListOf<Int>()
                    cartList.filterIsInstance<CartMultiBean.ZonesBean.SellersBean.ProductsBean>().forEach { productBean ->
                        if (productBean.variants == null || productBean.variants.isEmpty()) {
                            cart_ids.add(productBean.cart_id)
                        } else {
                            productBean.variants.forEach { variant ->
                                if (variant.type.isNullOrBlank())
                                    cart_ids.add(variant.cart_id)
                            }
                        }
                    }
                    viewModel.cartSelect(cart_ids)
                    showLoadingDialog()
                }
            } else {
                if (editMode) {
                    unSelectAll()
                } else {
                    val cart_ids = arrayListOf<Int>()
                    cartList.filterIsInstance<CartMultiBean.ZonesBean.SellersBean.ProductsBean>().forEach { productBean ->
                        if (productBean.variants == null || productBean.variants.isEmpty()) {
                            cart_ids.add(productBean.cart_id)
                        } else {
                            productBean.variants.forEach { variant ->
                                if (variant.type.isNullOrBlank())
                                    cart_ids.add(variant.cart_id)
                            }
                        }
                    }
                    viewModel.cartUnselected(cart_ids)
                    showLoadingDialog()
                }
            }
        }
        // Select and unselect requests from the bus go straight to the view model; the reply comes
        // back through an observer below.
        subscribeEvent(RxBus.receive(RxEvents.CartSelect::class.java).subscribe { select->
            LogUtil.i( "select:", select.cartIds.toString())
            showLoadingDialog()
            viewModel.cartSelect(select.cartIds)
        })

        subscribeEvent(RxBus.receive(RxEvents.UnCartSelect::class.java).subscribe { select->
            LogUtil.i( "select:", select.cartIds.toString())
            showLoadingDialog()
            viewModel.cartUnselected(select.cartIds)
        })

        subscribeEvent(RxBus.receive(RxEvents.AddCartNum::class.java).subscribe { num->
            LogUtil.i( "add:", num.id.toString() + "    " + num.quantity + "   editMode:" + editMode)
            // A quantity change first leaves edit mode, which also starts a refresh, so the local
            // snapshot is not kept past a server-side edit.
            if (editMode){
                switchMode()
            }
            showLoadingDialog()
            viewModel.editCartQuantity(num.id,num.productId,num.quantity)
        })

        // Reference equality with this fragment's own adapter makes the fragment ignore CheckCart
        // events from any other adapter instance.
        subscribeEvent(RxBus.receive(RxEvents.CheckCart::class.java).filter { it.adapter === adapter }.subscribe { cart->
            LogUtil.i("CheckCart:", " seller_zone_id=" + cart.seller_zone_id.toString() + "    seller_id=" + cart.seller_id.toString())
            showLoadingDialog()
            // Ids are stored before postOrder so that the checkoutData observer can read them when
            // the response arrives.
            cart_Seller_Id = cart.seller_id
            cart_Seller_Zone_Id = cart.seller_zone_id
            viewModel.postOrder(cart.seller_zone_id,cart.seller_id)
        })

        // Starts the refresh animation and calls onRefresh, which loads the cart once when the
        // view is built.
        f_cart_refresh.autoRefresh()

        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe { _->
            if (editMode){
                adapter.notifyData()
            }else{
                viewModel.getCartList()
            }
        })
        // Each cart reply closes both the loading dialog and the refresh header, whether or not it
        // succeeded; failures show only the server message.
        viewModel.cartData.observe(this, Observer { CartDataResponse ->
            dismissLoadingDialog()
            f_cart_refresh.finishRefresh()
            if (CartDataResponse.errorCode == HttpCode.SUCCESS.code) {
                handleData(CartDataResponse)
            } else {
                toastShort(context, CartDataResponse.message)
            }
        })

        viewModel.checkoutData.observe(this, Observer { CheckoutDataResponse ->
            dismissLoadingDialog()
            f_cart_refresh.finishRefresh()
            // On success the ids stored by the last CheckCart event go to CheckoutActivity, and
            // the cart reloads so it reflects the order.
            if (CheckoutDataResponse.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                bundle.putInt("seller_zone_id",cart_Seller_Zone_Id!!)
                bundle.putInt("seller_id",cart_Seller_Id!!)
                launchActivity(CheckoutActivity::class.java,bundle)
                f_cart_refresh.autoRefresh()
            } else {
                toastShort(context, CheckoutDataResponse.message)
            }
        })

        f_cart_tv_delete.setOnClickListener {
            XPopup.Builder(context)
                .asConfirm(getString(R.string.delect_product), getString(R.string.confirm_delect_product), getString(R.string.cancel), getString(R.string.ok), OnConfirmListener{
                    //确定
                    val cart_ids = arrayListOf<Int>()
                    // Collects selected cart ids from the local snapshot: a product without
                    // variants uses its own selected flag and cart_id, and a product with variants
                    // uses each variant's flag instead. Example: product A with no variants,
                    // selected, cart_id 5, and product B with variants 7 (selected) and 8 (not)
                    // give [5, 7].
                    if (cartBean != null){
                        cartBean!!.zones.forEach { zonesBean ->
                            zonesBean.sellers.forEach { sellersBean ->
                                sellersBean.products.forEach { productsBean ->
                                    if (productsBean.variants == null || productsBean.variants.isEmpty()){
                                        if (productsBean.selected){
                                            cart_ids.add(productsBean.cart_id)
                                        }
                                    }else{
                                        productsBean.variants.forEach { variantsBean ->
                                            if (variantsBean.selected){
                                                cart_ids.add(variantsBean.cart_id)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The ids are collected before switchMode; switchMode sets editMode to false
                    // before UpdateCart is posted, so this fragment's handler takes the reload
                    // branch.
                    switchMode()
                    RxBus.post(RxEvents.UpdateCart())
                    viewModel.batchDeleteCart(cart_ids)
                    showLoadingDialog()
                }, OnCancelListener {
                }, false).show()
        }

        // Opens the product detail for a tapped recent product; isShow is passed as false.
        productAdapter.setOnItemClickListener { adapter1, view, position ->
            val item = adapter1.getItem(position) as RecentProducts
            val bundle = Bundle()
            bundle.putInt("productId", item.product_id)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        }
    }

    override fun initFragment() {

    }

    override fun setLazyData() {

    }

    override fun setOnPause() {

    }

    // The only place the pull-to-refresh gesture loads data; autoRefresh calls reach it as well.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getCartList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    // Applies a cart response: a logged-out user gets an emptied list and the empty view whatever
    // the response holds; otherwise the empty view follows whether zones is null or empty.
    private fun handleData(data: CartMultiBean){
        val loggedIn = AppPreferences.getInstance().getIsLogin()
        if (!loggedIn){
            cartList.clear()
            adapter.notifyData()
            emptyShow(true)
        }else{
            emptyShow(data.zones.isNullOrEmpty())
            if (data.recent_products.isNullOrEmpty()){
                recommended_product_view.visibility = View.GONE
            }else{
                recommended_product_view.visibility = View.VISIBLE
            }
            // In edit mode neither cartBean nor the list is replaced. This keeps the local selected
            // flags that selectAll, unSelectAll and delete depend on. Totals and the recent
            // products still update.
            if (!editMode){
                cartBean = data
                cartList.clear()
                cartList.addAll(data.zones)
            }
            cartProductsList.clear()
            cartProductsList.addAll(data.recent_products)
        }

        // Runs in both branches, so the adapter is told the current mode after every response,
        // including the logged-out case.
        adapter.toggleMode(editMode)
        productAdapter.notifyDataSetChanged()
        // The total and stored count use this response even in edit mode, when the list itself is
        // not replaced.
        f_cart_tv_amount.text = data.total_price_format
        // The total quantity is saved for the account keyed by the current token, and
        // MainActivity, when it hosts the fragment, is asked to show the new badge.
        DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token, data.total_quantity.toLong())
        if (lifecycleActivity != null && lifecycleActivity is MainActivity) {
            (lifecycleActivity as MainActivity).showCartNumber()
        }

    }

    // Toggles edit mode. Leaving it hides the bottom bar and refreshes, which replaces the local
    // snapshot with server data. Entering it shows the bar, unchecks select-all, forces the folded
    // view, hides the recent products and clears every selected flag, so editing always starts
    // with nothing selected.
    fun switchMode(){
        if (editMode) {
            f_cart_ll_checkout.visibility = View.GONE
            f_cart_toolbar.setMenuText(R.string.cart_edit)
            editMode = false
            f_cart_refresh.autoRefresh()
            f_cart_toolbar.setMenuTextVisible(true)
            recommended_product_view.visibility = View.VISIBLE
        }else{
            f_cart_ll_checkout.visibility = View.VISIBLE
            f_cart_toolbar.setMenuText(R.string.done)

            f_cart_cb_all.isChecked = false
            editMode = true
            f_cart_toolbar.setMenuTextOne(R.string.cart_fold,resources.getColor(R.color.text_black))
            flodMode = true
            adapter.showProduct(flodMode)
            f_cart_toolbar.setMenuTextVisible(false)
            recommended_product_view.visibility = View.GONE
            unSelectAll()
        }
    }

    // Flips fold state; the unfold label uses the theme color and the fold label black, and the
    // adapter is told the new state.
    private fun switchFoldMode(){

        if (flodMode) {
            f_cart_toolbar.setMenuTextOne(R.string.cart_unfold,resources.getColor(R.color.themeColor))
            flodMode = false
        } else {
            f_cart_toolbar.setMenuTextOne(R.string.cart_fold,resources.getColor(R.color.text_black))
            flodMode = true
        }
        adapter.showProduct(flodMode)
    }

    // Clears selected on every product and variant in the snapshot; a product with variants also
    // gets setProductSelected(false). The list is refilled from the snapshot and redrawn through
    // toggleMode. Does nothing when no response has been stored yet.
    private fun unSelectAll(){
        if (cartBean != null){
            cartBean!!.zones.forEach { zonesBean ->
                zonesBean.sellers.forEach { sellersBean ->
                    sellersBean.products.forEach { productsBean ->
                        if (productsBean.variants == null || productsBean.variants.isEmpty()){
                            productsBean.selected = false
                        }else{
                            productsBean.setProductSelected(false)
                            productsBean.variants.forEach { variantsBean ->
                                variantsBean.selected = false
                            }
                        }
                    }
                }
            }
            cartList.clear()
            cartList.addAll(cartBean!!.zones)
            adapter.toggleMode(editMode)
        }
    }

    // Mirror of unSelectAll that sets every flag to true and rebuilds selectList from scratch, so
    // ids never repeat across calls; it redraws with notifyDataSetChanged instead of toggleMode.
    private fun selectAll(){
        if (cartBean != null){
            if (selectList.isNotEmpty()) selectList.clear()
            cartBean!!.zones.forEach { zonesBean ->
                zonesBean.sellers.forEach { sellersBean ->
                    sellersBean.products.forEach { productsBean ->
                        if (productsBean.variants == null || productsBean.variants.isEmpty()){
                            selectList.add(productsBean.cart_id)
                            productsBean.selected = true
                        }else{
                            productsBean.setProductSelected(true)
                            productsBean.variants.forEach { variantsBean ->
                                variantsBean.selected = true
                                selectList.add(variantsBean.cart_id)
                            }
                        }
                    }
                }
            }
            cartList.clear()
            cartList.addAll(cartBean!!.zones)

            adapter.notifyDataSetChanged()
        }
    }

    // An empty cart shows the empty view, hides the bar, recent products and menu text; otherwise
    // the bar and menu label follow edit mode, and select-all is unchecked again in edit mode.
    private fun emptyShow(dataEmpty : Boolean) {
        if (dataEmpty) {
            f_cart_empty.show()
            f_cart_ll_checkout.visibility = View.GONE
            f_cart_toolbar.setMenuText("")
            recommended_product_view.visibility = View.GONE
        } else {
            f_cart_empty.hide()
            if (editMode){
                f_cart_ll_checkout.visibility = View.VISIBLE
                f_cart_cb_all.isChecked = false
                f_cart_toolbar.setMenuText(R.string.done)
            }else{
                f_cart_ll_checkout.visibility = View.GONE
                f_cart_toolbar.setMenuText(R.string.cart_edit)
            }
        }
    }
    companion object {
        /**
         * new instance
         */
        fun newInstance(): CartMultiFragment {
            val fragment =
                CartMultiFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(args: Bundle): CartMultiFragment {
            val fragment =
                CartMultiFragment()
            // Copies the given bundle, so later changes to the caller's args do not reach this
            // fragment.
            fragment.arguments = Bundle(args)
            return fragment
        }
    }
}
