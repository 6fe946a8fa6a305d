/*
 * Shows a paged, pull-to-refresh list of orders for one status tab, and lets the user pay, cancel,
 * complete, track, review or re-add products from a row. initView wires the adapter listeners and
 * the refresh layout, subscribes to UpdateOrder bus events, then calls initData to observe the
 * view model's LiveData results. refresh and loadMore set isRefresh and currentPage before
 * requesting, and the shared orderData observer reads isRefresh to choose between replacing and
 * appending rows. Most observers act only when the params or customParams echoed in the response
 * equal this fragment's status. Action calls show a loading dialog that the matching observer
 * dismisses.
 */
package com.calratec.customer.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.BaseBean
import com.calratec.customer.bean.cloud.OrderBean
import com.calratec.customer.bean.cloud.PaymentInfo
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.cart.CartActivity
import com.calratec.customer.ui.order.adapter.OrderListAdapter
import com.calratec.customer.ui.order.vm.OrderListViewModel
import com.calratec.customer.ui.payment.PaymentActivity
import com.calratec.customer.utils.CustomToast
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrderListFragment : ArchFragment<OrderListViewModel>() {

    companion object {
        /**
         * Without arguments, status stays null, so null is sent as the status in every request,
         * and only responses whose echoed params are also null match.
         */
        fun newInstance(): OrderListFragment {
            val fragment = OrderListFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        /**
         * current names the tab that should load at creation; initView compares it with status and
         * auto-refreshes only on a match.
         */
        fun newInstance(status: String, current: String?): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            bundle.putString("current", current)
            fragment.arguments = Bundle(bundle)
            return fragment
        }
    }

    // Sent with list, pay, complete and add-cart requests, then compared with the echoed params to
    // accept a response.
    private var status: String? = null
    private val orderList = ArrayList<OrderBean.DataBean>()
    private lateinit var adapter: OrderListAdapter
    // One-based page index: refresh resets it to 1, loadMore increments it before requesting, and
    // a failed load-more decrements it again.
    private var currentPage = 1
    // Tells the orderData observer whether a successful page replaces the list (true) or is
    // appended to it (false).
    private var isRefresh = false

    override fun initFragment() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_order_list
    }

    override fun setLazyData() {
    }

    override fun initView() {
        val current = arguments?.getString("current")
        status = arguments?.getString("status")
        adapter = OrderListAdapter(orderList)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.getItem(i) as OrderBean.DataBean
                val bundle = Bundle()
                bundle.putString("id", item.order_number)
                // Request code 100 is matched in onActivityResult, where RESULT_OK from the detail
                // screen reloads the list.
                launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)
            }
        })
        adapter.setOnProductAddCarListener(object : OrderListAdapter.OnProductAddCarListener() {
            override fun onAddCart(product: OrderBean.DataBean.OrderProductsBean, orderBean: OrderBean.DataBean) {
                // Passing status lets the reorderData observer ignore results that carry another
                // status in customParams.
                viewModel.addCart(status, product.product_id, product.quantity.toString())
                showLoadingDialog()
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = adapter.getItem(i) as OrderBean.DataBean
                val bundle = Bundle()
                bundle.putString("id", item.order_number)
                when (view.id) {
                    R.id.item_order_btn_pay -> {
                        viewModel.payOrder(status, item.order_number)
                        showLoadingDialog()
                    }
                    R.id.item_order_btn_cancel -> {
                        XPopup.Builder(context).asConfirm(getString(R.string.cancel_order), getString(R.string.make_sure_cancel_order),
                                getString(R.string.cancel), getString(R.string.ok),
                                object : com.lxj.xpopup.interfaces.OnConfirmListener {
                                    override fun onConfirm() {
                                        // cancelOrder carries no status, and its observer checks
                                        // only errorCode, so any cancel result reaching this
                                        // fragment's observer triggers a refresh.
                                        viewModel.cancelOrder(item.order_number)
                                        showLoadingDialog()
                                    }
                                }, object : OnCancelListener {
                            override fun onCancel() {

                            }
                        }, false).show()
                    }
                    R.id.item_order_btn_confirm -> {
                        confirmOrder(item.order_number)
                    }
                    R.id.item_order_btn_track -> {
                        // Track receives the order number in the bundle, while review is launched
                        // with no extras.
                        launchActivity(TrackActivity::class.java, bundle)
                    }
                    R.id.item_order_btn_review -> {
                        launchActivity(ReviewProductActivity::class.java)
                    }
                }
            }
        })

        f_order_rv.layoutManager = LinearLayoutManager(context!!)
        f_order_rv.itemAnimator = DefaultItemAnimator()
        // Adds 10dp gaps in bg_color between order cards.
        f_order_rv.addItemDecoration(Decoration(ContextCompat.getColor(context!!, R.color.bg_color),
                DimensionCompat.dp2px(context!!, 10F), true, false))
        f_order_rv.adapter = adapter

        f_order_refresh.setRefreshHeader(MaterialHeader(context!!))
        f_order_refresh.setRefreshFooter(BallPulseFooter(context!!))
        f_order_refresh.setOnRefreshListener { refresh() }
        f_order_refresh.setOnLoadMoreListener { loadMore() }

        // Only the tab whose status equals current loads at creation; other tabs load later in
        // setUserVisibleHint when first shown with an empty list.
        if (current == status) {
            f_order_refresh.autoRefresh()
        }

        // UpdateOrder events call refresh directly, bypassing the header animation; the disposable
        // is handed to subscribeEvent.
        val disposable = RxBus.receive(RxEvents.UpdateOrder::class.java).subscribe(object : Consumer<RxEvents.UpdateOrder> {
            override fun accept(it: RxEvents.UpdateOrder) {
                refresh()
            }
        })
        subscribeEvent(disposable)
        // Observers are registered only after the views and adapter exist, because their callbacks
        // touch f_order_refresh and adapter.
        initData()
    }

    private fun initData() {
        viewModel.orderData.observe(this, Observer<OrderBean> {

            Log.i("打印", "订单数据 initData: " + Gson().toJson(it))

            // A result whose params differ from status is ignored completely, so neither the
            // refresh nor the load-more indicator is finished for it.
            if (it.errorCode == HttpCode.SUCCESS.code && status == it.params) {
                if (isRefresh) {
                    doneRefresh(it)
                } else {
                    doneLoadMore(it)
                }
            } else if (it.errorCode != HttpCode.SUCCESS.code && status == it.params) {
                if (isRefresh) {
                    f_order_refresh.finishRefresh(false)
                } else {
                    // Rolling back keeps the next load-more on the failed page: if page 3 fails,
                    // currentPage returns to 2 and the next loadMore asks for 3 again.
                    currentPage--
                    f_order_refresh.finishLoadMore(false)
                }
                // Runs on every failure, including load-more failures, after the branch above.
                f_order_refresh.finishRefresh(false)
                context!!.toastShort(it.message)
            }
        })
        viewModel.completeData.observe(this, Observer<BaseBean> {
            dismissLoadingDialog()
            // On success, autoRefresh reloads the list with the header animation; a failure toasts
            // whatever status it carries.
            if (it.errorCode == HttpCode.SUCCESS.code && status == it.customParams) {
                context!!.toastShort(it.message)
                f_order_refresh.autoRefresh()
            } else {
                context!!.toastShort(it.message)
            }
        })
        viewModel.payOrderData.observe(this, Observer<PaymentInfo> {
            dismissLoadingDialog()

            if (it.errorCode == HttpCode.SUCCESS.code && status == it.customParams) { // 订单支付
                val bundle = Bundle()
                bundle.putString("paymentInfo", Gson().toJson(it))
                launchActivity(PaymentActivity::class.java, bundle)
                // Finishing the host activity after launching payment means the user does not
                // return to this list when leaving payment.
                lifecycleActivity!!.finish() // 这里结束掉了整个页面
            } else if (it.errorCode != HttpCode.SUCCESS.code) { // 不可支付
                context!!.toastShort(it.message)
            }
        })
        viewModel.cancelOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                CustomToast.showToast(context!!, it.message, 3000)
                refresh()
            } else {
                CustomToast.showToast(context!!, it.message, 3000)
            }
        })
        viewModel.reorderData.observe(this, Observer {
            dismissLoadingDialog()
            // The message is always toasted; the cart opens only on success with a matching
            // status.
            context.toastShort(it.message)
            if (it.errorCode == HttpCode.SUCCESS.code && status == it.customParams) {
                launchActivity(CartActivity::class.java)
            }
        })
    }

    override fun setOnPause() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visible empty view means the last load returned nothing, so becoming visible again
        // does not refetch.
        if (f_order_v_empty != null && f_order_v_empty.visibility == View.VISIBLE)
            return
        // The view null checks are needed because the visibility hint can arrive before the layout
        // is created.
        if (userVisibleHint && orderList.size == 0 && f_order_refresh != null) {
            f_order_refresh.autoRefresh()
        }
    }

    private fun confirmOrder(orderId: String) {
        XPopup.Builder(context).asConfirm(getString(R.string.complete_order), getString(R.string.confirm_complete_order),
                getString(R.string.cancel), getString(R.string.ok), object : com.lxj.xpopup.interfaces.OnConfirmListener {
            override fun onConfirm() {
                // Passing status lets the completeData observer match the result to this tab.
                viewModel.completeOrder(status, orderId)
                showLoadingDialog()
            }
        }, object : OnCancelListener {
            override fun onCancel() {

            }
        }, false).show()
    }

    private fun refresh() {
        isRefresh = true
        currentPage = 1
        viewModel.getOrderList(status, currentPage)
    }

    private fun loadMore() {
        isRefresh = false
        currentPage ++
        viewModel.getOrderList(status, currentPage)
    }

    // A null status keeps every entry; otherwise, only entries whose order_status_code equals
    // status are kept.
    private fun filterData(orderBean: OrderBean): List<OrderBean.DataBean> {
        return if (status == null) {
            orderBean.data
        } else {
            orderBean.data.filter { status == it.order_status_code }
        }
    }

    // An empty first page clears the rows and shows the empty view; otherwise, the rows are
    // replaced with the new page and the empty view is hidden.
    private fun doneRefresh(orderBean: OrderBean ?) {
        if (orderBean != null) {
            f_order_refresh.finishRefresh()
            if (orderBean.data.isEmpty()) { // 没有数据
                orderList.clear()
                adapter.notifyDataSetChanged()
                f_order_v_empty.show()
            } else {
                f_order_v_empty.hide()
                orderList.clear()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            f_order_refresh.finishRefresh(false)
        }
    }

    private fun doneLoadMore(orderBean: OrderBean ?) {
        if (orderBean != null) {
            // An empty page ends paging through finishLoadMoreWithNoMoreData, while a non-empty
            // page is appended to the existing rows.
            if (orderBean.data.isNotEmpty()) {
                f_order_refresh.finishLoadMore()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            } else { // 没有数据了
                f_order_refresh.finishLoadMoreWithNoMoreData()
            }
        } else {
            f_order_refresh.finishLoadMore(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a positive result from the order detail screen triggers a reload; a canceled return
        // keeps the current rows.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            f_order_refresh.autoRefresh()
        }
    }
}
