/*
 * Shows one seller's feeds in a screen that can be refreshed and paged, taking the seller id from
 * the seller_id extra that start puts on the intent. Pull-to-refresh and load-more both call
 * feeds2Seller with that id, and isFirst records which one ran so the feedsData observer knows
 * whether to replace the list or append to it. liveData starts an automatic refresh, and that
 * refresh only loads data once its listener is registered in listener.
 */
package com.calratec.customer.ui.feeds

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.feeds.vm.FeedsViewMode
import com.calratec.customer.ui.sellerzone.adapter.productCategory.SellerFeedsAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import kotlinx.android.synthetic.main.activity_feeds.*

class FeedsSellerActivity : ArchActivity<FeedsViewMode>() {

    // Stays 0 until initView reads the extra, and is also 0 when the intent carries no seller_id.
    private var sellerId=0

    private val data=ArrayList<SellerDetalsBean.FeedsBean>()
    private val adapter = SellerFeedsAdapter(data)
    private var isFirst=true

    companion object{
        fun start(context: Context, sellerId: Int?) {
            val intent = Intent(context, FeedsSellerActivity::class.java)
            intent.putExtra("seller_id", sellerId)
            context.startActivity(intent)
        }
    }

    override fun setContentLayout(): Int =R.layout.activity_feeds

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(getString(R.string.seller_feeds))
        // Read here rather than in start, because this is where the intent that start built
        // reaches the new activity.
        sellerId=intent.getIntExtra("seller_id",0)
        rv_content.adapter=adapter
        rv_content.addItemDecoration(Decoration(0,ConvertUtils.dp2px(8f),true,false))
    }

    override fun liveData() {
        smart_refresh.autoRefresh()
        getViewModel().feedsData.observe(this, Observer {
            // Both indicators are stopped on every result, whether it succeeded or failed.
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            if (it.errorCode== HttpCode.SUCCESS.code){
                // After a refresh the adapter is emptied before the new page is added, so the page
                // replaces the old items; after load-more the page is added after them.
                if (isFirst){
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }
                adapter.addData(it.data)
            }else{
                toastShort(it.message)
            }
        } )

    }

    override fun listener() {
        smart_refresh.setOnRefreshListener {
            isFirst=true
            getViewModel().feeds2Seller(sellerId,isFirst)
        }
        smart_refresh.setOnLoadMoreListener {
            isFirst=false
            getViewModel().feeds2Seller(sellerId,isFirst)
        }
    }
}
