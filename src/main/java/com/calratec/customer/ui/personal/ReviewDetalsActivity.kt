/*
 * Shows the reviews of one product as a paged, pull-to-refresh list and lets the user rate an item
 * from it. initView reads the ids from the intent extras, sets up the list and the refresh layout,
 * and observes reviewData before calling autoRefresh, which loads page 1 through onRefresh.
 * onRefresh and onLoadMore set isRefresh and page before each request. The observer and handleData
 * then read isRefresh to decide which pending action to finish, and they roll page back when a
 * load-more fails. A review button opens RatingActivity with request code 100, and a RESULT_OK
 * reply from it reloads the list.
 */
package com.calratec.customer.ui.personal

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.vm.ReviewDetalsViewModel
import com.calratec.customer.ui.product.adapter.ReviewAdapter
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

class ReviewDetalsActivity : ArchActivity<ReviewDetalsViewModel>(), OnRefreshLoadMoreListener {


    /**
     * 当前页码
     */
    private var page = 0

    /**
     * 产品 id
     */
    private var productId = 0

    /**
     * RecyclerView数据
     */
    private val dataList = ArrayList<ReviewBean.DataBean>()

    /**
     * RecyclerView 适配器
     */
    private lateinit var adapter: ReviewAdapter

    /**
     *
     *  过滤选项
     *
     */
    private var filterRatingLevel: String? = null

    /**
     *
     *  订单产品id
     *
     */
    private var orderProductId: Int? = 0

    /**
     * 刷新标志
     */
    private var isRefresh = true

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_review)
        // Without extras, the rest of setup is skipped: the adapter, the listeners, the observer
        // and the first load.
        if (intent.extras == null) return
        // The launcher sees a cancelled result unless a later call replaces it.
        setResult(RESULT_CANCELED)
        val extras = intent.extras!!
        // getInt gives 0 for a missing key, so an absent id is sent to the view model as 0.
        productId = extras.getInt("productId")
        orderProductId = extras.getInt("order_product_id")

        adapter = ReviewAdapter(dataList)
        val widgetColor = ContextCompat.getColor(this, R.color.bg_color)
        common_rv.addItemDecoration(
            Decoration(
                widgetColor,
                DimensionCompat.dp2px(this, 10f),
                true, false
            )
        )
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        common_refresh.setEnableLoadMore(true)
        common_refresh.setOnRefreshLoadMoreListener(this)
        common_v_empty.setText(R.string.no_reviews)

        // On an error response, the pending refresh or load-more is closed as failed, and any rows
        // already shown stay. For example, at page 2 onLoadMore asks for page 3, the failure moves
        // page back to 2, and the next load-more asks for page 3 again.
        getViewModel().reviewData.observe(this, Observer {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                toastShort(this, it.message)
                if (isRefresh) {
                    common_refresh.finishRefresh(false)
                } else {
                    page--
                    common_refresh.finishLoadMore(false)
                }
            }
        })

        // Only the review button is handled. It passes the row's product_id as "id" and its
        // order_product_id as "orderId" to RatingActivity.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ReviewBean.DataBean
            when (view.id) {
                R.id.review_btn -> {
                    val bundle = Bundle()
                    bundle.putInt("id", item.product_id)
                    bundle.putInt("orderId", item.order_product_id)
                    launchActivityForResult(
                        RatingActivity::class.java,
                        bundle,
                        100
                    )
                }
            }

        }

        // This shows the refresh header and fires onRefresh, which makes the first request.
        common_refresh.autoRefresh()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        page++
        getViewModel().getAllReviews(productId, page, filterRatingLevel, null, orderProductId)
    }

    // Resetting page to 1 makes a refresh always restart from the first page, so the initial value
    // 0 is never requested.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        getViewModel().getAllReviews(productId, page, filterRatingLevel, null, orderProductId)
    }

    // A null data field means failure. An empty list means no rows on a refresh, and no more pages
    // on a load-more. On a refresh, rows are replaced and the empty view is shown when the list is
    // empty. On a load-more, rows are appended.
    private fun handleData(bean: ReviewBean) {
        if (isRefresh) {
            if (bean.data == null) {
                common_refresh.finishRefresh(false)
                return
            }
            common_refresh.finishRefresh()
            dataList.clear()
            if (bean.data.isEmpty()) {
                common_v_empty.show()
            } else {
                common_v_empty.hide()
                dataList.addAll(bean.data)
            }
            adapter.notifyDataSetChanged()
        } else {
            if (bean.data == null) {
                // Moves page back so that the next load-more requests the same page again.
                page--
                common_refresh.finishLoadMore(false)
                return
            }
            if (bean.data.isEmpty()) {
                // This stops further load-more for the list until a refresh.
                common_refresh.finishLoadMoreWithNoMoreData()
            } else {
                common_refresh.finishLoadMore()
                dataList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used when RatingActivity is launched from the review button.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //评论成功后刷新数据
            common_refresh.autoRefresh()
        }
    }

}
