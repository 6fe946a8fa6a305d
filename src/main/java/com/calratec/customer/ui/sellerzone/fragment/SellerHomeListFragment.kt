/*
 * Shows a pull-to-refresh list of seller zone entries, narrowed by a chosen category and optional
 * filter labels, with data coming from StoreListViewModel. Categories load first. On success an
 * "all" entry with id 0 is put at the front, made the current category, and a refresh is started
 * that requests the first page. A refresh sets isFirst so the reply replaces sellerData, while
 * load-more clears it so replies are appended. The category popup and the right-side filter drawer
 * both change the query and start a refresh, and wishlist replies update one row by its position.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.CategoryLv1
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.bean.local.ShareParams
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.main.MainActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.CategoryView
import com.calratec.customer.ui.sellerzone.adapter.FilterView
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import com.calratec.customer.ui.sellerzone.vm.StoreListViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.ShareDialog
import kotlinx.android.synthetic.main.fragment_seller_home_list.*
import kotlinx.android.synthetic.main.fragment_seller_home_list.view.*
import java.util.ArrayList

class SellerHomeListFragment : ArchFragment<StoreListViewModel>() {
    /**
     * Sent as the label filter on every list request. The filter callback compares against it so
     * that an unchanged selection causes no refresh, and picking a category resets it to "".
     */
    var filterLabelIds: String? = null
    /**
     * Stays null until categories load, and both refresh and load-more send nothing while it is
     * null.
     */
    var nowCategory: CategoryLv1? = null

    companion object {
        fun newInstance(): SellerHomeListFragment = SellerHomeListFragment().apply {
            arguments = Bundle()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_seller_home_list
    }

    private var sellerData = ArrayList<SellerZoneBean.DataBean>()
    /**
     * The adapter holds this same sellerData list, so changing the list in place and notifying the
     * adapter updates the rows.
     */
    var sellerAdapter = SellerZoneListAdapter(sellerData, true, false)
    /**
     * True for a refresh (replace the list) and false for load-more (append); the sellerZoneData
     * observer reads it when a reply arrives.
     */
    private var isFirst = true
    /**
     * The same list object is handed to CategoryView, which then sees each reload made by the
     * categoryData observer.
     */
    val categoryData = ArrayList<CategoryLv1>()

    override fun initView() {
        rootView.tv_category.isSelected = true
        rootView.rv_seller.adapter = sellerAdapter
        // The callback gets the chosen label ids as a string. Only a change refreshes the list and
        // moves the selection highlight from the category tab to the filter tab.
        filterView = FilterView(lifecycleActivity as AbstractActivity, viewModel) {
            if (filterLabelIds != it) {
                filterLabelIds = it
                rootView.refresh.autoRefresh()
                rootView.tv_category.isSelected = false
                rootView.tv_filter.isSelected = true
            }
        }
        // Built once here and reused by the ll_filter click in initListener, so initView must run
        // before that listener fires.
        filterDialog = XPopup.Builder(context).popupPosition(PopupPosition.Right).asCustom(filterView)

    }

    override fun initLiveData() {
        subscribeEvent(RxBus.receive(RxEvents.Login::class.java).subscribe {
            sellerAdapter.notifyDataSetChanged()
        })
        subscribeEvent(RxBus.receive(RxEvents.Logout::class.java).subscribe {
            sellerAdapter.notifyDataSetChanged()
        })
        viewModel.getAllCategory(null, null)
        // The categoryData observer dismisses this dialog on both success and failure.
        showLoadingDialog()
        viewModel.categoryData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                rootView.tv_err_call.visibility = View.GONE
                rootView.cl_title.visibility = View.VISIBLE
                categoryData.clear()
                categoryData.addAll(it.categories)
                // With three categories from the server the list becomes four, with "all" (id 0)
                // at index 0.
                categoryData.add(0, CategoryLv1().apply {
                    category_id = 0
                    num = 0
                    checkCount = 0
                    name = getString(R.string.all_category)
                })
                // After the insert above the list always has one entry, so every successful load
                // selects "all" and starts a refresh.
                if (categoryData.isNotEmpty()) {
                    nowCategory = categoryData.first()
                    rootView.refresh.autoRefresh()
                }
            } else {
                rootView.tv_err_call.visibility = View.VISIBLE
                // Each failure installs a retry click that requests the categories again.
                rootView.tv_err_call.setOnClickListener {
                    viewModel.getAllCategory(null, null)
                    showLoadingDialog()
                }
                toastShort(context, it.message)
            }
        })
        viewModel.sellerZoneData.observe(this, Observer {
            // The same observer handles replies to both refresh and load-more, so both indicators
            // are finished whichever one started the request.
            rootView.refresh.finishLoadMore()
            rootView.refresh.finishRefresh()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // While isFirst is false, a load-more reply adds its items after the rows already
                // shown.
                if (isFirst) {
                    sellerData.clear()
                }
                sellerData.addAll(it.data)
                sellerAdapter.notifyDataSetChanged()
                if (sellerData.isEmpty()) {
                    rootView.common_v_empty.show()
                } else {
                    rootView.common_v_empty.hide()
                }
            } else {
                toastShort(context, it.message)
            }
        })
        viewModel.deleteWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The position was recorded when the request was sent, and the list may have been
                // refreshed and made shorter since then, so out-of-range positions are ignored.
                if (it.position < sellerData.size) {
                    sellerData[it.position].isWishlist = false
                    sellerAdapter.notifyItemChanged(it.position)
                }
            } else {
                toastShort(context!!, it.message)
            }
        })
        viewModel.addWishListSellerData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The same bounds check as for removal, using listPosition from the reply.
                if (it.listPosition < sellerData.size) {
                    sellerData[it.listPosition].isWishlist = true
                    sellerAdapter.notifyItemChanged(it.listPosition)
                }
            } else {
                toastShort(context!!, it.message)
            }
        })
    }

    private lateinit var filterDialog: BasePopupView
    lateinit var filterView: FilterView
    override fun initListener() {
        // The category trigger and its anchor view live in the host activity's layout, so this
        // cast assumes the host is MainActivity.
        val activity = lifecycleActivity as MainActivity
        activity.findViewById<LinearLayout>(R.id.ll_category).setOnClickListener {
            XPopup.Builder(context)
                .atView(activity.findViewById<RelativeLayout>(R.id.title_content))
                .asCustom(
                    CategoryView(lifecycleActivity!!, categoryData) {
                        // Choosing a category also clears the filter drawer and filterLabelIds and
                        // selects the category tab again.
                        nowCategory = it
                        rootView.refresh.autoRefresh()
                        rootView.tv_category.isSelected = true
                        rootView.tv_filter.isSelected = false
                        filterView.reset()
                        filterLabelIds = ""
                    }
                ).show()
        }
        rootView.ll_filter.setOnClickListener {
            filterDialog.show()
        }
        rootView.refresh.setOnRefreshListener {
            isFirst = true
            if (nowCategory != null) {
                // The category tab label is updated only when a request is really sent.
                rootView.tv_category.text = nowCategory?.name
                viewModel.getSellerZoneList("", nowCategory?.category_id, isFirst, "", filterLabelIds)
            }
        }
        rootView.refresh.setOnLoadMoreListener {
            isFirst = false
            nowCategory?.let {
                viewModel.getSellerZoneList("", it.category_id, isFirst, "", filterLabelIds)
            }
        }
        // The position given here is also what the wishlist observers later use to find the row.
        sellerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as SellerZoneBean.DataBean
            when (view.id) {
                R.id.iv_favorites -> {
                    // The current flag decides between removing and adding, and the matching
                    // observer flips it when the server reports success.
                    if (data.isWishlist) {
                        viewModel.deleteWishListSeller(data.seller_id, position)
                    } else {
                        viewModel.addWishListSeller(data.seller_id, position)
                    }
                    // Dismissed by the deleteWishListSellerData or addWishListSellerData observer.
                    showLoadingDialog()
                }
                R.id.iv_share -> {
                    val dialog = ShareDialog(context!!)
                    dialog.setOnShareListener(object : ShareDialog.OnShareListener {
                        override fun onShareSuccess(msg: String) {
                            toastShort(dialog.context!!, msg)
                        }

                        override fun onShareFailed(msg: String) {
                            toastShort(dialog.context!!, msg)
                        }

                        override fun onShareCancel(msg: String) {
                            toastShort(dialog.context!!, msg)
                        }
                    })
                    // store_name is passed for both of the first two share parameters.
                    dialog.setShareParams(ShareParams(data.store_name, data.store_name, data.avatar, data.share_url))
                    dialog.showDialog()

                }
                R.id.ll_item -> {
                    if (lifecycleActivity is AppCompatActivity) {
                        // The result callback finds the entry by seller and zone ids instead of by
                        // list position, so it still works if the list has changed while the
                        // seller page was open.
                        SellerCenterActivity.startForResult(lifecycleActivity as AppCompatActivity, data.seller_id, data.seller_zone_id) { sellerId, zoneId, isWishList ->
                            sellerAdapter.changeWishListStatus(sellerId, zoneId, isWishList)
                        }
                    }
                }
            }
        }
    }
}
