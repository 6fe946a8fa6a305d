/*
 * Shows a status-filterable, paged list of find-goods requests and reloads it through the view
 * model's getQuotationList on six triggers: first display, the status popup, pull-to-refresh,
 * load-more, return from the detail screen and an RxBus QuotationUpdate event. Each trigger sets
 * isFirst before the call, and one LiveData observer later reads it to either replace or extend
 * the list. The adapter holds the same date list, so the observer changes that list and then
 * notifies the adapter.
 */
package com.calratec.customer.ui.sendRFQ

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.FindGoodsBean
import com.calratec.customer.bean.local.FindGoodsStatus
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.sendRFQ.adapter.FindGoodsListAdapter
import com.calratec.customer.ui.sendRFQ.vm.FindGoodsViewModel
import com.calratec.customer.utils.toastLong
import com.calratec.customer.widget.EmptyView
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FindGoodsActivity : ArchActivity<FindGoodsViewModel>() {

    /**
     * Shared by reference with the adapter, so items added or cleared here appear once
     * notifyDataSetChanged is called.
     */
    val date = arrayListOf<FindGoodsBean.DataBean>()
    private val adapter = FindGoodsListAdapter(date)
    /**
     * Read by the observer when a response arrives, not when the request is sent. True clears the
     * list before adding the new page, and false appends to it.
     */
    var isFirst = true
    /**
     * Null asks for every status (popup position 0), and otherwise it holds a FindGoodsStatus
     * code. It is reused by refresh and load-more so paging keeps the chosen filter.
     */
    var status: String? = null
    override fun setContentLayout(): Int {
        return R.layout.activity_find_goods
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.release_find_goods)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.release)
        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter
        initListener()
        initUIDate()
    }

    private fun initListener() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            FindGoodsEditActivity.create(this@FindGoodsActivity)
        }
        findViewById<TextView>(R.id.tv_type_change).setOnClickListener {
            // The order of these labels must match the position cases below, or a label would load
            // a different status.
            val list = arrayOf(getString(R.string.all),getString(R.string.pending), getString(R.string.rejected), getString(R.string.approved)  ,getString(R.string.cancelled)  ,getString(R.string.completed) ,getString(R.string.closed) )
            //带Attach效果的列表弹窗
            XPopup.Builder(this@FindGoodsActivity)
                .atView(it)
                .hasShadowBg(false)
                .asAttachList(
                    list,
                    null
                ) { position, text ->
                    findViewById<TextView>(R.id.tv_type_change).text = text
                    // For example, tapping the third label (position 2, rejected) stores
                    // FindGoodsStatus.rejected's code and reloads from the first page.
                    when (position) {
                        0 -> status=null
                        1 -> status = FindGoodsStatus.pending.getCode()
                        2 -> status = FindGoodsStatus.rejected.getCode()
                        3 -> status = FindGoodsStatus.approved.getCode()
                        4 -> status = FindGoodsStatus.cancelled.getCode()
                        5 -> status = FindGoodsStatus.completed.getCode()
                        6 -> status = FindGoodsStatus.closed.getCode()
                    }
                    showLoadingDialog()
                    isFirst = true
                    getViewModel().getQuotationList(isFirst, status)
                }
                .show()
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            isFirst = true
            getViewModel().getQuotationList(isFirst, status)
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            // False makes the observer append the next page instead of replacing the list.
            isFirst = false
            getViewModel().getQuotationList(isFirst, status)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            FindGoodsContentActivity.start(
                this@FindGoodsActivity,
                date.get(position).id
            ) {
                // Runs as a callback from the detail screen and reloads the first page so that
                // changes made there are shown.
                isFirst = true
                getViewModel().getQuotationList(isFirst, status)
                showLoadingDialog()
            }
        }

    }

    private fun initUIDate() {
        getViewModel().getQuotationList(isFirst, status)
        showLoadingDialog()


       // Any QuotationUpdate event posted elsewhere reloads the first page with the current
       // filter.
       val rxSubscription= RxBus
            .receive(RxEvents.QuotationUpdate::class.java)
            .subscribe {
                isFirst = true
                getViewModel().getQuotationList(isFirst, status)
                showLoadingDialog()
            }
    subscribeEvent(rxSubscription)

        getViewModel().findGoodsListData.observe(this, { listBean ->
            dismissLoadingDialog()
            // Both are called whatever started the load, so the refresh layout stops its spinner
            // in either case.
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            // On failure the current list stays as it is and only the server message is shown.
            if (listBean.errorCode == HttpCode.SUCCESS.code) {
                if (isFirst) {
                    date.clear()
                }

                date.addAll(listBean.data)
                adapter.notifyDataSetChanged()

                // Checked after the merge, so a first page with zero items shows the empty view,
                // while an empty later page keeps the existing rows.
                if (date.isEmpty()) {
                    findViewById<RecyclerView>(R.id.rv_content).visibility = View.GONE
                    findViewById<EmptyView>(R.id.empty_view).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.rv_content).visibility = View.VISIBLE
                    findViewById<EmptyView>(R.id.empty_view).visibility = View.GONE
                }
            } else {
                applicationContext.toastLong(listBean.message)
            }
        })

    }

}
