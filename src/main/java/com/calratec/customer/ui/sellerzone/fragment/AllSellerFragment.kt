/*
 * Shows a pull-to-refresh, paged list of seller stores loaded through
 * ProductListViewModel.getSellerZoneList, and lets the user favourite, share or open each store.
 * refreshData records in isRefresh whether a request is a first page or a load-more. It then asks
 * the view model, whose sellerZoneData result either goes to handleData or shows an error view.
 * handleData replaces or appends to storeItemList, the list handed to the adapter. Wishlist
 * results echo back the row position, so the matching item's flag can be flipped. When hosted by
 * ProductSearchListActivity, the keyword comes from that activity's search box; new filter labels
 * restart the list.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.ui.product.vm.ProductListViewModel
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.BetterEditText
import com.calratec.customer.widget.dialog.ShareDialog
import kotlinx.android.synthetic.main.fragment_all_seller.*

class AllSellerFragment : ArchFragment<ProductListViewModel>() {

    fun sort(sort: String, order: String) {
        isHidden
    }

    companion object {
        fun newInstance(): AllSellerFragment {
            val args = Bundle()
            val fragment = AllSellerFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Only non-null values are stored, so initView's getString calls return null for any key
         * left out.
         */
        fun newInstance(seller_id: String?, seller_zone_id: String?, keyWords: String?): AllSellerFragment {
            val args = Bundle()
            if (seller_id != null) {
                args.putString("seller_id", seller_id)
            }
            if (seller_zone_id != null) {
                args.putString("seller_zone_id", seller_zone_id)
            }
            if (keyWords != null) {
                args.putString("keywords", keyWords)
            }
            val fragment = AllSellerFragment()
            fragment.arguments = Bundle(args)
            return fragment
        }
    }

    // Assigned in initView; initListener and the wishlist observers dereference it, so initView
    // has to run before them.
    lateinit var adapter: SellerZoneListAdapter

    private var keyWords: String? = null
    private var seller_id: String? = null
    private var seller_zone_id: String? = null
    private var filter_label_ids: String? = null

    // Handed to the adapter in initView, so changes here followed by a notify call are what the
    // list shows.
    private var storeItemList: ArrayList<SellerZoneBean.DataBean> = arrayListOf()
    // One sellerZoneData observer serves both refresh and load-more, so this flag tells it whether
    // to replace or append and which finish call to make.
    var isRefresh = true

    override fun setContentLayout(): Int {
        return R.layout.fragment_all_seller
    }

    override fun initView() {
        seller_id = arguments?.getString("seller_id")
        seller_zone_id = arguments?.getString("seller_zone_id")
        keyWords = arguments?.getString("keywords")

        common_rv.layoutManager = LinearLayoutManager(context)
        adapter = SellerZoneListAdapter(storeItemList, true, false)
        common_rv.adapter = adapter
        common_refresh.autoRefresh()

        // Hooks the search box's IME search action when this fragment is not hidden.
        searchKey(false)
    }

    override fun initListener() {
        common_refresh.setOnRefreshListener { refreshData(true) }
        common_refresh.setOnLoadMoreListener { refreshData(false) }


        // The row position is sent with each wishlist request and returned in the result, which is
        // how the observers find the row to update.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SellerZoneBean.DataBean

            when (view.id) {
                //收藏
                R.id.iv_favorites -> {
                    // Picks remove or add from the item's current flag; the loading dialog shown
                    // here is dismissed by the matching observer.
                    if (bean.isWishlist) {
                        viewModel.deleteWishListSeller(bean.seller_id, position)
                    } else {
                        viewModel.addWishListSeller(bean.seller_id, position)
                    }
                    showLoadingDialog()
                }
                //分享
                R.id.iv_share -> {
                    ShareDialog(context!!).apply {
                        setOnShareListener(object : ShareDialog.OnShareListener {
                            override fun onShareSuccess(msg: String) {
                                toastShort(context!!, msg)
                            }

                            override fun onShareFailed(msg: String) {
                                toastShort(context!!, msg)
                            }

                            override fun onShareCancel(msg: String) {
                                toastShort(context!!, msg)
                            }

                        })
                        setShareParams(
                            ShareParams(bean.store_name, bean.store_name, bean.avatar, bean.share_url)
                        )
                        showDialog()
                    }
                }
                //打开店铺
                R.id.ll_item -> {
                    // startForResult takes an AppCompatActivity; its callback copies any favourite
                    // change made on the store page back into this list.
                    if (lifecycleActivity is AppCompatActivity) {
                        SellerCenterActivity.startForResult(
                            lifecycleActivity as AppCompatActivity, bean.seller_id, bean.seller_zone_id
                        ) { seller_id, zoneId, isFavorites ->
                            this@AllSellerFragment.adapter.changeWishListStatus(seller_id, zoneId, isFavorites)
                        }
                    }
                }
            }
        }
    }

    override fun initLiveData() {
        viewModel.run {
            sellerZoneData.observe(this@AllSellerFragment, Observer {
                dismissLoadingDialog()
                // A null value would throw here. On failure with nothing loaded, an error view
                // replaces the list, and tapping it retries and hides itself.
                if (it!!.errorCode == HttpCode.SUCCESS.code) {
                    handleData(it)
                } else {
                    toastShort(context, it.message)
                    if (adapter.data.size == 0) {
                        common_v_empty.show()
                        common_rv.isVisible = false
                        common_v_empty.setText(getString(R.string.error_click))
                        common_v_empty.setOnClickListener {
                            common_refresh.autoRefresh()
                            common_v_empty.hide()
                        }
                    }
                    // Passing false ends the refresh or load-more animation as failed, picked by
                    // the type of the last request.
                    if (isRefresh) {
                        common_refresh.finishRefresh(false)
                    } else {
                        common_refresh.finishLoadMore(false)
                    }
                }
            })
            deleteWishListSellerData.observe(this@AllSellerFragment, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // Skips the update if the list has shrunk since the request, for example after
                    // a refresh cleared it, to avoid an out-of-range index.
                    if (it.position < storeItemList.size) {
                        storeItemList[it.position].isWishlist = false
                        adapter.notifyItemChanged(it.position)
                    }
                } else {
                    toastShort(context!!, it.message)
                }
            })

            addWishListSellerData.observe(this@AllSellerFragment, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    // This result carries its row in listPosition, not position as in the delete
                    // result.
                    if (it.listPosition < storeItemList.size) {
                        storeItemList[it.listPosition].isWishlist = true
                        adapter.notifyItemChanged(it.listPosition)
                    }
                } else {
                    toastShort(context!!, it.message)
                }
            })

            // New filter ids replace the old ones and reload from the first page.
            sellerFilterLabels.observe(this@AllSellerFragment, Observer {
                filter_label_ids = it
                showLoadingDialog()
                refreshData(true)
            })
        }
    }

    // Showing the fragment installs its editor action listener again. It replaces any earlier
    // listener on the same view, so the search action feeds the fragment shown last.
    override fun onHiddenChanged(hidden: Boolean) {
        searchKey(hidden)
    }

    /**
     * 搜索关键字
     */
    private fun searchKey(hidden: Boolean) {
        // Returning false leaves the editor action unconsumed, so the view's default handling
        // still runs.
        if (lifecycleActivity is ProductSearchListActivity && !hidden) (lifecycleActivity as ProductSearchListActivity).findViewById<BetterEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                showLoadingDialog()
                // Old results are cleared before the new keyword is read, so they are not shown
                // while the new search loads.
                storeItemList.clear()
                adapter.notifyDataSetChanged()
                keyWords = v.text.toString()
                refreshData(true)
            }
            false
        }
    }


    override fun initFragment() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // While the empty or error view is visible, loading waits for the user to tap it. The null
        // check covers calls made before the view exists.
        if (common_v_empty != null && common_v_empty.isVisible) {
            return
        }
        if (userVisibleHint) {
            // Auto-refreshes only when nothing has been loaded yet, so switching back to a filled
            // tab does not reload it.
            if (storeItemList.size == 0) {
                if (storeItemList.size == 0) {
                    if (common_refresh != null) {
                        common_refresh.autoRefresh()
                    }
                }
            }
        }
    }

    /**
     * 数据处理
     */
    fun handleData(bean: SellerZoneBean) {
        // On a first page, an empty response clears the list and shows the empty message;
        // otherwise the list is replaced. On load-more, an empty page marks the end of data.
        if (isRefresh) {
            if (bean.data.size == 0) {
                storeItemList.clear()
                adapter.notifyDataSetChanged()
                common_refresh.finishRefresh()
                common_v_empty.show()
                common_v_empty.setText(R.string.store_list_empty)
                common_rv.isVisible = false
            } else {
                common_v_empty.hide()
                common_rv.isVisible = true
                common_refresh.finishRefresh()
                storeItemList.clear()
                storeItemList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (bean.data.size == 0) {
                common_refresh.finishLoadMoreWithNoMoreData()
                toastShort(context, getString(R.string.data_load_all))
            } else {
                common_refresh.finishLoadMore()
                storeItemList.addAll(bean.data)
                // Range start is the old size: with 20 rows and a page of 10, size becomes 30 and
                // rows 20 to 29 are inserted.
                adapter.notifyItemRangeInserted(storeItemList.size - bean.data.size, bean.data.size)
            }
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData(isFirst: Boolean) {
        // Inside the search activity and when visible, the keyword is read again from the search
        // box on every request, overriding the one from arguments.
        if (lifecycleActivity is ProductSearchListActivity && !isHidden) {
            keyWords = (lifecycleActivity as ProductSearchListActivity).findViewById<BetterEditText>(R.id.et_search).text.toString()
        }
        isRefresh = isFirst
        // isRefresh is passed with the zone, keyword and filter ids; the second argument is always
        // null here.
        viewModel.getSellerZoneList(seller_zone_id, null, isRefresh, keyWords, filter_label_ids)
    }


}
