/*
 * Shows a paged list of coupons with pull-to-refresh and load-more, and lets the user take a
 * coupon after confirming it. Refresh and load-more both call the view model's getAllCoupons with
 * currentPage. The takeData observer then passes successful replies to handleData and rolls back
 * the paging state on failure. The isRefresh flag, set by whichever request ran last, decides
 * whether a reply replaces the list or is appended to it. A successful take, reported through
 * resultData, starts a fresh reload from page 1.
 */
package com.calratec.customer.ui.personal

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.CouponBean.CouponsBean
import com.calratec.customer.bean.cloud.TakeCouponBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.CouponAdapter
import com.calratec.customer.ui.personal.vm.TakeCouponViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.EmptyView
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TakeCouponActivity : ArchActivity<TakeCouponViewModel>() {

    /**
     * The adapter holds this same list instance, so it is changed in place and the adapter is
     * notified after every change.
     */
    private val dataList = ArrayList<CouponsBean>()
    private lateinit var adapter: CouponAdapter
    /**
     * Read by both observers to decide whether to finish the refresh or the load-more indicator.
     */
    private var isRefresh = true
    /**
     * Page numbers start at 1. Refresh resets this to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private var currentPage = 1

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon)
        adapter = CouponAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            val couponBean = adapter.getItem(position) as CouponsBean
            takeCoupon(couponBean)
        }

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            refreshData()
        }

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnLoadMoreListener {
            loadMoreData()
        }

        // Fires the refresh listener, so the first page is loaded through refreshData just as it
        // is on a manual pull.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()

        getViewModel().takeData.observe(this, {
            if (HttpCode.SUCCESS.code == it.errorCode) {
                handleData(it)
            } else {
                dismissLoadingDialog()
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                } else {
                    // Undoes the increment from loadMoreData so that the same page is requested
                    // again. For example, page 2 fails, the counter goes back to 1, and the next
                    // load-more asks for page 2 again.
                    currentPage--
                    findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore(false)
                }
            }
        })

        getViewModel().resultData.observe(this, {
            dismissLoadingDialog()
            if (HttpCode.SUCCESS.code == it.errorCode) {
                toastShort(this, it.message)
                // Reloads from page 1 so the list shows the coupon's state after it has been
                // taken.
                findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData() {
        isRefresh = true
        currentPage = 1
        getViewModel().getAllCoupons(currentPage)
        showLoadingDialog()
    }

    private fun loadMoreData() {
        isRefresh = false
        currentPage++
        getViewModel().getAllCoupons(currentPage)
        showLoadingDialog()
    }

    private fun handleData(data: TakeCouponBean) {
        dismissLoadingDialog()
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            // An empty first page clears any old items and shows the empty view instead of the
            // list.
            if (data.data.isEmpty()) {
                findViewById<EmptyView>(R.id.common_v_empty).show()
                dataList.clear()
            } else {
                findViewById<EmptyView>(R.id.common_v_empty).hide()
                dataList.clear()
                dataList.addAll(data.data)
            }
            adapter.notifyDataSetChanged()
        } else {
            // An empty later page marks the end of the data so the footer stops offering more.
            // currentPage keeps the incremented value.
            if (data.data.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore()
                dataList.addAll(data.data)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The view model is called only when the user confirms. Its reply arrives through the
     * resultData observer, which dismisses the loading dialog.
     */
    private fun takeCoupon(bean: CouponsBean) {
        XPopup.Builder(this)
            .asConfirm(
                getString(R.string.coupon),
                getString(R.string.confirm_take_coupon)
            ) {
                getViewModel().takeCoupon(bean.coupon_id)
                showLoadingDialog()
            }.show()
    }
}
