/*
 * Shows a paged list of a product's reviews with pull-to-refresh and load-more, optionally
 * filtered by rating level and by whether a review has images. The companion factories store the
 * product id and filters in the arguments, and initView reads them, sets up the RecyclerView and
 * refresh layout, and subscribes to the view model's review data. onRefresh and onLoadMore set
 * page and isRefresh before each request, and the observer and handleData read that flag to choose
 * between replacing and appending rows and to pick the matching finish call.
 */
package com.calratec.customer.ui.product.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.product.adapter.ReviewAdapter
import com.calratec.customer.ui.personal.vm.ReviewDetalsViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_custom_review.*

class CustomeReviewFragment :
        ArchFragment<ReviewDetalsViewModel>(),
        OnRefreshLoadMoreListener {

    private var productId = 0
    // Both filters go to getAllReviews unchanged; a missing argument leaves them null and
    // productId 0.
    private var filterRatingLevel: String? = null
    private var filter_has_image: String? = null
    // Last page requested, starting at 1 after a refresh: a refresh asks for 1, a load-more for 2,
    // and a failed load-more steps back to 1 so the next attempt asks for 2 again.
    private var page = 0
    // The adapter is built on this same list, so rows change through clear and addAll on it,
    // followed by notifyDataSetChanged.
    private val dataList = arrayListOf<ReviewBean.DataBean>()
    // Set by onRefresh and onLoadMore so the reply handling knows which kind of request the
    // current response answers.
    private var isRefresh = true
    private lateinit var adapter: ReviewAdapter

    // Starts a refresh only if the refresh layout view already exists.
    override fun setLazyData() {
        if (common_review_refresh != null) {
            common_review_refresh.autoRefresh()
        }
    }

    override fun initView() {
        val bundle = arguments ?: return
        productId = bundle.getInt("productId")
        filterRatingLevel = bundle.getString("filterRatingLevel")
        filter_has_image = bundle.getString("filter_has_image")
        adapter = ReviewAdapter(dataList)
        // The context!! calls need the fragment to be attached when the view is built.
        common_review_rv.addItemDecoration(Decoration(ContextCompat.getColor(context!!, R.color.bg_color),
                DimensionCompat.dp2px(context!!, 10f), true, false))
        common_review_rv.layoutManager = LinearLayoutManager(context)
        common_review_rv.adapter = adapter

        common_review_refresh.setRefreshHeader(MaterialHeader(context))
        common_review_refresh.setEnableRefresh(true)
        common_review_refresh.setEnableLoadMore(true)
        common_review_refresh.setOnRefreshLoadMoreListener(this)
        common_review_v_empty.setText(R.string.no_reviews)

        // Only a success code reaches handleData; any other code shows the server message and ends
        // the running refresh or load-more as failed.
        viewModel.reviewData.observe(this, Observer { data ->
            if (data!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(data)
            } else {
                toastShort(context, data.message)
                if (isRefresh) {
                    common_review_refresh.finishRefresh(false)
                } else {
                    // Reverses the increment from onLoadMore so the next load-more asks for the
                    // same page.
                    page--
                    common_review_refresh.finishLoadMore(false)
                }
            }
        })

        if (common_review_refresh != null) {
            common_review_refresh.autoRefresh()
        }
    }


    // A refresh replaces the list; a load-more appends to it.
    private fun handleData(data: ReviewBean) {
        if (isRefresh) {
            if (data.data == null) {
                common_review_refresh.finishRefresh(false)
                return
            }
            common_review_refresh.finishRefresh()
            dataList.clear()
            // An empty first page shows the empty view and leaves the list cleared.
            if (data.data.isEmpty()) {
                common_review_v_empty.show()
            } else {
                common_review_v_empty.hide()
                dataList.addAll(data.data)
            }
            adapter.notifyDataSetChanged()
        } else {
            if (data.data == null) {
                page--
                common_review_refresh.finishLoadMore(false)
                return
            }
            // An empty page marks the end of the list, so the layout stops offering load-more;
            // page keeps the number of that empty page.
            if (data.data.isEmpty()) {
                common_review_refresh.finishLoadMoreWithNoMoreData()
            } else {
                common_review_refresh.finishLoadMore()
                dataList.addAll(data.data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun setOnPause() {
    }

    override fun initFragment() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_custom_review
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image, null)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        page += 1
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image, null)
    }

    companion object {

        /**
         * Empty arguments, so productId reads as 0 and both filters as null.
         */
        fun newInstance(): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(productId: Int): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            val operateBundle = Bundle()
            operateBundle.putInt("productId", productId)
            fragment.arguments = Bundle(operateBundle)
            return fragment
        }

        fun newInstance(productId: Int, filterRatingLevel: String?, filter_has_image: String?): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            val operateBundle = Bundle()
            operateBundle.putInt("productId", productId)
            operateBundle.putString("filterRatingLevel", filterRatingLevel)
            operateBundle.putString("filter_has_image", filter_has_image)
            fragment.arguments = Bundle(operateBundle)
            return fragment
        }
    }

}
