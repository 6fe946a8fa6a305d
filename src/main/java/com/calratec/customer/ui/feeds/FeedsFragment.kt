/*
 * Shows a feed list in a fragment that can be refreshed and paged, and lets the user report a feed
 * item. Both pull-to-refresh and load-more call feeds2Seller with a null seller, and isFirst
 * records which of them ran so that the single feedsData observer knows whether to empty the list
 * before appending the new page. A report tap calls report and shows a loading dialog that the
 * reportData observer closes when the reply arrives.
 */
package com.calratec.customer.ui.feeds

import android.os.Bundle
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.feeds.adapter.FeedsAdapter
import com.calratec.customer.ui.feeds.vm.FeedsViewMode
import com.calratec.customer.utils.toastLong
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_feeds.*

class FeedsFragment:ArchFragment<FeedsViewMode>() {
    private val data=ArrayList<SellerDetalsBean.FeedsBean>()
    private val adapter = FeedsAdapter(data)
    // True for a refresh and false for load-more, so it decides whether the next feedsData result
    // replaces the list or is appended to it.
    private var isFirst=true

    override fun setContentLayout(): Int =R.layout.activity_feeds

    companion object{
        fun newInstance():FeedsFragment= FeedsFragment().apply { arguments = Bundle() }
    }

    override fun initFragment() {
    }

    override fun initView() {
        rv_content.adapter=adapter
        rv_content.addItemDecoration(Decoration(0,ConvertUtils.dp2px(8f),true,false))
    }

    override fun setLazyData() {
    }

    override fun initLiveData() {
        smart_refresh.autoRefresh()
        getViewModel().feedsData.observe( this, Observer {
            // Both indicators are stopped on every result, success or error, so whichever one is
            // spinning ends.
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            if (it.errorCode== HttpCode.SUCCESS.code){
                // On a refresh the old items are removed first, so the new page replaces the list;
                // on load-more this step is skipped and the page is added after the existing
                // items.
                if (isFirst){
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }
                adapter.addData(it.data)
            }else{
                context.toastShort(it.message)
            }
        } )
        getViewModel().reportData.observe(this, Observer {
            // The dialog opened by the report tap is closed here, whatever the outcome, before the
            // returned message is shown.
            dismissLoadingDialog()
            context!!.toastLong(it.message)
        })
    }

    override fun initListener() {
        smart_refresh.setOnRefreshListener {
            isFirst=true
            getViewModel().feeds2Seller(null,isFirst)
        }
        smart_refresh.setOnLoadMoreListener {
            isFirst=false
            getViewModel().feeds2Seller(null,isFirst)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ll_report->{
                    // Items are read back from the adapter by position and cast to the feed type,
                    // whose id identifies the item to report.
                    val feedsBean=adapter.data[position] as SellerDetalsBean.FeedsBean
                    getViewModel().report(feedsBean.id)
                    showLoadingDialog()
                }
            }
        }
    }

    override fun setOnPause() {
    }
}
