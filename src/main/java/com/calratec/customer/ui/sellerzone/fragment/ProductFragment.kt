/*
 * Shows the products of a seller or a seller zone next to a flat list of their categories, and
 * lets pull gestures step between categories. initView asks for the category tree. The
 * categoryData observer flattens it into the left list and selects the first entry, and picking an
 * entry clears the products and asks loadData for that category's first page. Pages arrive through
 * productListData; once the last page is shown, pull-up scrolls to the next category instead of
 * paging, and pull-down scrolls to the previous one. Quantity changes go to the cart through the
 * view model, and RxBus events redraw items, patch quantities or mark the list for a reload on the
 * next resume.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer

import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.bean.cloud.CategoryLv1
import com.calratec.customer.bean.cloud.SellerProductCategoryTitleBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.CategoryTitleAdapter
import com.calratec.customer.ui.sellerzone.adapter.ProductAdapter
import com.calratec.customer.ui.sellerzone.vm.SellerHomeViewModel
import com.calratec.customer.utils.toastShort
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_seller_product_list.*

class ProductFragment : ArchFragment<SellerHomeViewModel>() {
    // True once the shown page equals the last page, so pull-up moves to another category instead
    // of requesting more; each loadData call resets it to false.
    private var isLoadMoveChangeCategory: Boolean = false
    // Set by an UpdateSellerCartResume event and cleared in onResume, which then reloads the first
    // page once.
    private var isProductListUpdate: Boolean = false
    // Category whose products are shown; reselecting the current id does nothing.
    private var selCategoryId: Int = 0
    private var seller_id: Int = 0
    private var seller_zone_id: Int = 0
    private val categoryData = ArrayList<SellerProductCategoryTitleBean.DataBean>()
    private val categoryAdapter = CategoryTitleAdapter(categoryData)
    private val productData = ArrayList<ProductListBean.DataBean>()
    private val productAdapter = ProductAdapter(productData)
    // Copies the last loadData argument so the productListData observer knows whether a response
    // replaces the list or is appended.
    private var isFirst = true


    override fun initFragment() {
    }

    override fun setContentLayout() = R.layout.fragment_seller_product_list

    override fun setLazyData() {
    }

    override fun setOnPause() {
    }

    override fun initView() {
        rv_left_title.adapter = categoryAdapter
        rv_right_content.adapter = productAdapter
        // Missing arguments read as 0, the same value newInstance stores for null ids.
        seller_id = arguments?.getInt("seller_id", 0) ?: 0
        seller_zone_id = arguments?.getInt("seller_zone_id", 0) ?: 0
        category_data_null.icon = R.drawable.image_data_null
        category_data_null.text = getString(R.string.product_null)
        // Categories are requested only while the list is empty, so a rebuilt view that already
        // holds data skips the request.
        if (categoryData.isEmpty()) {
            showLoadingDialog()
            // A positive seller id takes priority; otherwise the zone's categories are requested.
            if (seller_id > 0) {
                viewModel.getSellerAllCategory(seller_id.toString())
            } else {
                viewModel.getAllCategory(seller_zone_id.toString())
            }
        }
    }

    override fun initListener() {
        categoryAdapter.onItemSelectedListener = object : CategoryTitleAdapter.OnItemSelectedListener() {
            override fun onItem(item: SellerProductCategoryTitleBean.DataBean, position: Int) {
                // Pull-down is turned off on the first entry, since there is no category before
                // it.
                refresh.setEnableRefresh(position > 0)
                if (selCategoryId != item.categoryId) {
                    selCategoryId = item.categoryId
                    loadData(true)
                    showLoadingDialog()
                    // Old products are removed at once, so the previous category's items are not
                    // shown while the new first page loads.
                    productData.clear()
                    productAdapter.notifyDataSetChanged()
                }
            }
        }
        // Pulling down moves to the previous category
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A result of -1 is skipped; otherwise only the category list is scrolled, and the
                // refresh indicator closes after 500 ms.
                val upPosition = categoryAdapter.upPosition()
                if (upPosition > -1) {
                    rv_left_title.smoothScrollToPosition(upPosition)
                    refresh.finishRefresh(500)
                }
            }
        })
        // On the last page, pulling up moves to the next category instead of loading more
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Example: with current_page 3 and last_page 3 the flag is true, so this pull
                // scrolls the category list; on page 2 of 3 it requests the next page through
                // loadData(false).
                if (isLoadMoveChangeCategory) {
                    val downPosition = categoryAdapter.downPosition()
                    if (downPosition > -1) {
                        rv_left_title.smoothScrollToPosition(downPosition)
                        refresh.finishLoadMore(500)
                    } else {
                        // With no next entry the pull ends at once and nothing loads.
                        refresh.finishLoadMore(0)
                    }
                } else {
                    loadData(false)
                }
            }
        })
        productAdapter.setOnProductChangeNumListener(object : ProductAdapter.OnProductChangeNumListener {
            override fun onChange(productsId: Long, quantity: Int, productData: String) {
                showLoadingDialog()
                // The result comes back through addCartData, which closes this dialog.
                viewModel.addbatchCart(productsId, quantity, productData)
            }
        })
    }

    override fun initLiveData() {
        RxBus.receive(RxEvents.Login::class.java).subscribe(object : Consumer<RxEvents.Login> {
            override fun accept(t: RxEvents.Login?) {
                // Only redraws the items after a login; nothing is reloaded.
                productAdapter.notifyDataSetChanged()
            }
        }).subscribeEvent()
        RxBus.receive(RxEvents.UpdateSellerCart::class.java).subscribe(object : Consumer<RxEvents.UpdateSellerCart> {
            override fun accept(t: RxEvents.UpdateSellerCart?) {
                // Updates the quantity of the product with this id in place; the event is assumed
                // non-null.
                productAdapter.changeQuantityToId(t!!.id, t.quantity)
            }
        }).subscribeEvent()
        RxBus.receive(RxEvents.UpdateSellerCartResume::class.java).subscribe(object : Consumer<RxEvents.UpdateSellerCartResume> {
            override fun accept(t: RxEvents.UpdateSellerCartResume?) {
                // Only a flag is set here, so the reload waits until onResume runs.
                isProductListUpdate = true
                Log.i("打印", "购物车数据有变动了: $isProductListUpdate")
            }
        }).subscribeEvent()
        viewModel.categoryData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Each successful response replaces the entries rather than adding to them.
                categoryData.clear()
                // Flatten the category tree: each second-level category gives its third-level
                // children, or itself when it has none
                it?.categories?.forEach { sLv1 ->
                    if (sLv1.children.isNotEmpty()) {
                        // Example: top level A with children B (no children) and C (children D, E)
                        // gives "A>B", "A>C>D" and "A>C>E". A second-level category that has
                        // children gets no entry of its own.
                        sLv1.children.forEach { sLv2 ->
                            if (sLv2.children.isEmpty()) {
                                categoryData.add(categoryEntry(sLv2, "${sLv1.name}>${sLv2.name}"))
                            }
                            sLv2.children.forEach { sLv3 ->
                                categoryData.add(categoryEntry(sLv3, "${sLv1.name}>${sLv2.name}>${sLv3.name}"))
                            }
                        }
                    } else {
                        // A top level with no children gets one entry whose title repeats its
                        // name, as in "F>F".
                        categoryData.add(categoryEntry(sLv1, "${sLv1.name}>${sLv1.name}"))
                    }
                }
                // Selects the first entry; when the list is empty, the placeholder below is shown
                // instead.
                categoryAdapter.selPosition(0)
                if (categoryAdapter.itemCount > 0) {
                    category_data_null.hide()
                    rv_left_title.visibility = View.VISIBLE
                    refresh.visibility = View.VISIBLE
                } else {
                    category_data_null.show()
                    category_data_null.icon = R.drawable.image_data_null
                    rv_left_title.visibility = View.GONE
                    refresh.visibility = View.GONE
                }
            } else {
                toastShort(context, it.message)
            }
        })
        viewModel.productListData.observe(this, Observer {
            // Both indicators are closed because the response may answer either gesture or a
            // category tap.
            refresh.finishRefresh(0)
            refresh.finishLoadMore(0)
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // A first-page request replaces the list; later pages are appended.
                if (isFirst) {
                    productData.clear()
                }
                // Decided before appending, so a category with one page switches to category
                // stepping at once.
                loadMoveChangeCategory(it.current_page == it.last_page)
                productData.addAll(it.data)
                productAdapter.notifyDataSetChanged()
            } else {
                toastShort(context, it.message)
            }
        })
        viewModel.addCartData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The cart is updated only when the host is SellerCenterActivity; a failed
                // response is not reported here.
                if (lifecycleActivity is SellerCenterActivity) {
                    (lifecycleActivity as SellerCenterActivity).updateCart()
                }
            }
        })
    }

    // One text entry of the category list, for a category at any level.
    private fun categoryEntry(category: CategoryLv1, entryTitle: String) =
        SellerProductCategoryTitleBean.DataBean().apply {
            // Every entry uses the adapter's text type, whatever its level.
            type = categoryAdapter.type_text
            unread_count = category.unread_count
            name = category.name
            categoryId = category.category_id
            // title holds the full path built by the caller, while name holds only this category's
            // own name.
            title = entryTitle
        }

    private fun loadMoveChangeCategory(isLoadMoveChangeCategory: Boolean) {
        this.isLoadMoveChangeCategory = isLoadMoveChangeCategory
        if (isLoadMoveChangeCategory) {
            // Auto load-more is off here, so reaching the bottom does not change the category by
            // itself. The user must pull, and the footer shows a drag hint with an arrow instead
            // of a spinner.
            refresh.setEnableAutoLoadMore(false)
            tv_load_more.text = getString(R.string.drag_pull)
            pb_load_more.visibility = View.GONE
            tv_load_more.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.ic_up_move), null, null, null)
        } else {
            // Normal paging: auto load-more and the spinner come back, and the arrow is removed.
            refresh.setEnableAutoLoadMore(true)
            tv_load_more.text = getString(R.string.lode_more)
            pb_load_more.visibility = View.VISIBLE
            tv_load_more.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun loadData(isFirst: Boolean) {
        this.isFirst = isFirst
        // Paging mode is reset before each request, so the footer shows loading until the response
        // sets the real state.
        loadMoveChangeCategory(false)
        // A positive zone id wins here, and the category id goes in a different argument position
        // for each source.
        if (seller_zone_id > 0) {
            viewModel.getProductList(isFirst, selCategoryId.toString(), null, null, seller_zone_id)
        } else {
            viewModel.getProductList(isFirst, null, selCategoryId.toString(), seller_id, null)
        }
    }

    override fun onResume() {
        super.onResume()
        if (isProductListUpdate) {
            // Cleared before reloading, so one event causes one reload.
            isProductListUpdate = false
            loadData(true)
        }
    }

    companion object {
        /**
         * Null ids are stored as 0, which initView and loadData treat as absent because they test
         * for values above 0.
         */
        fun newInstance(seller_id: Int?, seller_zone_id: Int?): ProductFragment {
            val fragment = ProductFragment()
            val bundle = Bundle()
            bundle.putInt("seller_id", seller_id ?: 0)
            bundle.putInt("seller_zone_id", seller_zone_id ?: 0)
            fragment.arguments = bundle
            return fragment
        }
    }
}
