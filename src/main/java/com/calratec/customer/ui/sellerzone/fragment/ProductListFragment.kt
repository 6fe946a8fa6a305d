/*
 * Shows a two-column, paged grid of products that it loads through ProductListViewModel. The
 * filters come from the fragment arguments, from filter results and from the search box of a
 * hosting ProductSearchListActivity. Refresh and load-more gestures call loadData, which sets
 * isRefresh to record whether a first page was asked for. The productListData observer then passes
 * the response to handleData, which uses isRefresh to either replace the list or append to it.
 * Filter results and search actions restore the filter fields from the arguments before reloading,
 * and AddCart bus events are sent to addbatchCart as a one-item JSON array.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.CartBean
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.enums.FilterType
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.product.adapter.ProductListAdapter
import com.calratec.customer.ui.product.vm.ProductListViewModel
import com.calratec.customer.utils.LogUtil
import com.calratec.customer.utils.isNullOrEmptyBlank
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.BetterEditText
import kotlinx.android.synthetic.main.fragment_product_list.*

class ProductListFragment : ArchFragment<ProductListViewModel>() {

    override fun setContentLayout() = R.layout.fragment_product_list

    // These start from the arguments, can be replaced by filter results, and go back to the
    // argument values when a search is run.
    private var categoryIds: String? = null
    private var key: String? = null
    private var sellerId: String? = null
    private var sellerZoneId: String? = null
    private var groupSale: String? = null
    private var customCategoryId: String? = null

    // Has no argument of its own: only filter results set it, and a search clears it to null.
    private var supplierId: String? = null

    // Set by loadData before each request and read later when the response arrives, so a response
    // is handled by the flag's value at arrival time.
    private var isRefresh = true

    private var productListBean: ProductListBean? = null
    // The adapter wraps this same list, so the list is changed in place and the adapter is
    // notified by hand after each change.
    private val goodItemList = arrayListOf<MultiItemEntity>()
    private val adapter = ProductListAdapter(goodItemList)

    companion object {

        // The bundle keys written here must match the ones read back in initView, in the filter
        // observer and in searchKey.
        fun getInstance(
            categoryIds: String?,
            key: String?,
            sellerId: String?,
            sellerZoneId: String?,
            customCategoryId: String?,
            groupSale: String?
        ): ProductListFragment {

            val fragment = ProductListFragment()
            val bundle = Bundle()
            // The "griddata" key carries the category ids.
            bundle.putString("griddata", categoryIds)
            bundle.putString("keys", key)
            bundle.putString("seller_id", sellerId)
            bundle.putString("seller_zone_id", sellerZoneId)
            bundle.putString("custom_category_id", customCategoryId)
            bundle.putString("group_sale", groupSale)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        arguments?.let {
            categoryIds = it.getString("griddata")
            key = it.getString("keys")
            sellerId = it.getString("seller_id")
            sellerZoneId = it.getString("seller_zone_id")
            customCategoryId = it.getString("custom_category_id")
            groupSale = it.getString("group_sale")
        }
        // Two columns; this throws if the fragment has no context yet.
        product_list_rv.layoutManager = GridLayoutManager(context ?: throw NullPointerException(), 2)
        product_list_rv.adapter = adapter
        // Starts a refresh on the refresh layout, so the first page is requested without a user
        // gesture.
        product_list_refresh.autoRefresh()
        // Connects the search box only when hosted by the search activity.
        searchKey(false)
    }

    override fun initListener() {
        // Pull-to-refresh asks for the first page, and load-more asks for the next page.
        product_list_refresh.setOnRefreshListener {
            loadData(true)
        }
        product_list_refresh.setOnLoadMoreListener {
            loadData(false)
        }
    }

    override fun initLiveData() {

        // Builds the body as a string. For example, id 12 and quantity 3 give
        // [{"product_id":12,"quantity":3,"option":null}], because ${null} is written as the text
        // null.
        subscribeEvent(RxBus.receive(RxEvents.AddCart::class.java).subscribe {
            val builder = StringBuilder()
            builder.append("[")
            builder.append("{")
            builder.append(
                "\"product_id\":${it.id},\"quantity\":${it.quantity},\"option\":${null}"
            )
            builder.append("}")
            builder.append("]")
            LogUtil.i("add:", "${it.id}    ${it.quantity}   $builder")
            // The addCartData observer dismisses this dialog.
            showLoadingDialog()
            viewModel.addbatchCart(builder.toString())
        })

        // On an error, this shows a toast and then closes whichever refresh or load-more isRefresh
        // says is pending, marking it as failed.
        val subscribeObserver: (ProductListBean) -> Unit = {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                context.toastShort(it.message)
                // The error view appears only when nothing is listed. Otherwise the current items
                // stay and only the toast is shown. Tapping the view starts a refresh again and
                // hides the view.
                if (adapter.data.size == 0) {
                    product_list_v_empty.show()
                    product_list_v_empty.text = getString(R.string.error_click)
                    product_list_v_empty.setOnClickListener {
                        product_list_refresh.autoRefresh()
                        product_list_v_empty.hide()
                    }
                    product_list_rv.visibility = View.GONE
                }
                if (isRefresh) product_list_refresh.finishRefresh(false) else product_list_refresh.finishLoadMore(
                    false
                )
            }
        }
        viewModel.productListData.observe(this, Observer(subscribeObserver))

        // Only a failure shows its message; a success just closes the dialog.
        val subscribeObserverAddCart: (CartBean?) -> Unit = {
            dismissLoadingDialog()
            if (it!!.errorCode != HttpCode.SUCCESS.code) {
                context.toastShort(it.message)
            }
        }
        viewModel.addCartData.observe(this, Observer(subscribeObserverAddCart))

        //筛选结果监控
        val filterSubscribe: (HashMap<FilterType, String>?) -> Unit = { filterData ->
            categoryIds = filterData?.get(FilterType.CATEGORYID).isNullOrEmptyBlank {
                arguments?.getString("griddata")
            }
            customCategoryId = filterData?.get(FilterType.CATEGORY_CUSTOM_ID).isNullOrEmptyBlank {
                arguments?.getString("custom_category_id")
            }
            sellerZoneId = filterData?.get(FilterType.SELLERZONEID).isNullOrEmptyBlank {
                arguments?.getString("seller_zone_id")
            }
            sellerId = filterData?.get(FilterType.SELLERID).isNullOrEmptyBlank {
                arguments?.getString("seller_id")
            }
            supplierId = filterData?.get(FilterType.SUPPLIERID)
            loadData(true)
            showLoadingDialog()
        }
        viewModel.filterResult.observe(this, Observer(filterSubscribe))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Each time the fragment is shown, it attaches its own editor listener to the shared
        // search box, which replaces the listener set before.
        searchKey(hidden)
    }

    private fun searchKey(hidden: Boolean) {

        // Runs only inside the search activity and only while this fragment is visible.
        if (lifecycleActivity !is ProductSearchListActivity || hidden)
            return

        val searchActivity = lifecycleActivity as ProductSearchListActivity
        searchActivity.findViewById<BetterEditText>(R.id.et_search)
            .setOnEditorActionListener { editView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    showLoadingDialog()
                    // Clears the old results before the request so they don't stay on screen
                    // during the new search.
                    goodItemList.clear()
                    adapter.notifyDataSetChanged()
                    key = editView.text.toString()
                    // The view model's filter is reset, then every field is set back to its
                    // argument value and supplierId is dropped.
                    viewModel.productFilterReset()
                    categoryIds = arguments?.getString("griddata")
                    supplierId = null
                    sellerId = arguments?.getString("seller_id")
                    sellerZoneId = arguments?.getString("seller_zone_id")
                    customCategoryId = arguments?.getString("custom_category_id")
                    loadData(true)
                }
                // Returning false leaves the editor action unconsumed.
                return@setOnEditorActionListener false
            }
    }

    private fun loadData(isFirst: Boolean, isShowLoading: Boolean = false) {
        // While visible in the search activity, the keyword is always read again from the box,
        // which overwrites any key set before.
        if (lifecycleActivity is ProductSearchListActivity && !isHidden) {
            key = (lifecycleActivity as ProductSearchListActivity).findViewById<BetterEditText>(R.id.et_search).text.toString()
        }
        if (isShowLoading) {
            showLoadingDialog()
        }
        // handleData reads this flag to choose between replacing and appending.
        isRefresh = isFirst
        viewModel.getProductListPage(
            isRefresh,
            categoryId = categoryIds,
            sort = sort,
            order = order,
            sellerId = sellerId,
            supplierId = supplierId,
            groupSale = groupSale,
            sellerZoneId = sellerZoneId,
            keyword = key,
            custom_category_id = customCategoryId
        )
    }

    // Called only for successful responses. The last response is kept in productListBean.
    private fun handleData(it: ProductListBean) {
        productListBean = it
        when {
            isRefresh -> {
                // An empty first page clears the list and shows the no-data view in place of the
                // grid.
                if (it.data.size == 0) {
                    goodItemList.clear()
                    adapter.notifyDataSetChanged()
                    product_list_refresh.finishRefresh()
                    product_list_v_empty.show()
                    product_list_v_empty.text = getString(R.string.no_data)
                    product_list_rv.visibility = View.GONE
                } else {
                    product_list_v_empty.hide()
                    product_list_rv.visibility = View.VISIBLE
                    product_list_refresh.finishRefresh()
                    // item type 2: vertical product item
                    it.data.forEach { bean ->
                        bean.itemType = 2
                    }
                    // A non-empty first page replaces the whole list.
                    goodItemList.clear()
                    goodItemList.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }
            }
            !isRefresh -> {
                // An empty later page means everything is loaded, so load-more is closed with
                // no-more-data.
                if (it.data.size == 0) {
                    context.toastShort(getString(R.string.data_load_all))
                    product_list_refresh.finishLoadMoreWithNoMoreData()
                } else {
                    product_list_refresh.finishLoadMore()
                    it.data.forEach { bean ->
                        bean.itemType = 2
                    }
                    // The inserted range starts at the old size. For example, 20 shown plus 10 new
                    // gives notifyItemRangeInserted(20, 10).
                    val insertStart = goodItemList.size
                    goodItemList.addAll(it.data)
                    adapter.notifyItemRangeInserted(insertStart, it.data.size)
                }
            }
        }
    }

    // Newest first by default. Every request sends both values.
    private var sort: String = Sort.NEW_PRODUCT
    private var order: String = Order.DESC

    fun sort(sort: String, order: String) {
        // Ignored while hidden or not attached. Otherwise it stores the sort and order and reloads
        // the first page with the loading dialog shown.
        if (!isHidden && isAdded) {
            this.sort = sort
            this.order = order
            loadData(true, true)
        }

    }

    // Strings sent as the order parameter.
    object Order {
        const val ASC = "asc"
        const val DESC = "desc"
    }

    // Strings sent as the sort parameter; NEW_PRODUCT is the default.
    object Sort {

        const val FACTOR = "factor"
        const val NEW_PRODUCT = "date_added"
        const val PRICE = "price"
        const val RATING = "rating"
        const val SALES = "sales"
        const val VIEWED = "viewed"
    }
}
