/*
 * Shows a paged list of the user's wish-listed sellers, with pull-to-refresh, load-more, and
 * per-row delete and open actions. initView wires the adapter and the refresh layout, registers
 * observers on the view model's list and delete LiveData, and then calls autoRefresh, which leads
 * to refreshData asking for page 1. refreshData and loadMoreData set currNewsPage and isRefresh
 * before each request. The list observer reads isRefresh to decide whether a reply replaces
 * dataList or is appended to it, and which finish call ends the animation. dataList is the
 * adapter's own data source, so every change to it is followed by a notify call.
 */
package com.calratec.customer.ui.personal.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.WishSellerListBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.WishListSellerAdapter
import com.calratec.customer.ui.personal.vm.WishListViewModel
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
 * Description 商家心愿单
 */
class StoreWishListFragment : ArchFragment<WishListViewModel>(), OnRefreshLoadMoreListener {
    companion object {
        fun newInstance(): Fragment = StoreWishListFragment()
    }

    //Adapter关联的数据源
    private val dataList = ArrayList<WishSellerListBean.DataBean>()

    // Created in initView over dataList, so it must not be touched before initView runs.
    private lateinit var adapter: WishListSellerAdapter

    // Stepped back by one when a load-more reply fails, so the next load-more asks for the same
    // page again. For example, from page 2, loadMoreData asks for 3, the failure sets it back to
    // 2, and the retry asks for 3 again.
    var currNewsPage = 1  //请求页码数, init值为1, isRefresh=true时，赋值1

    // Set by refreshData and loadMoreData just before each request and read only when the reply
    // arrives; it decides replace versus append and which finish call ends the animation.
    private var isRefresh = true  //是否是刷新数据


    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        adapter = WishListSellerAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(context)
        common_rv.adapter = adapter

        // The lambda's adapter parameter shadows the field. The position is sent along with the
        // delete request so that the reply can say which row to remove.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as WishSellerListBean.DataBean
            when (view.id) {
                R.id.item_product_btn_delete -> { //删除
                    showLoadingDialog()
                    viewModel.deleteWishSellerList(bean.seller_id, position)
                }
                R.id.seller_view -> SellerCenterActivity.start(context!!, bean.seller_id, 0)
            }
        }

        common_refresh.setRefreshHeader(MaterialHeader(context))
        common_refresh.setEnableRefresh(true) //是否启用下拉刷新功能
        common_refresh.setEnableLoadMore(true) //是否启用上拉加载功能
        // Adds an item decoration whose size is 10dp converted to pixels for the screen density.
        common_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!, 10f), true, false))
        // These anonymous listeners are the ones the layout calls: pulling down runs refreshData
        // and pulling up runs loadMoreData.
        common_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        common_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMoreData()
            }
        })

        // A reply with a non-success errorCode ends the refresh or load-more animation as failed
        // and shows the server message.
        viewModel.wishSellerListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                // Only the load-more branch steps currNewsPage back; after a failed refresh it
                // stays at 1.
                if (isRefresh) {
                    common_refresh.finishRefresh(false) //刷新失败
                } else {
                    common_refresh.finishLoadMore(false)
                    currNewsPage -= 1
                }
                toastShort(context, it.message)
            }
        })
        // The reply carries back the position sent with the request, and the row at that index is
        // removed before the whole list is redrawn. The server message is toasted whether or not
        // the delete succeeded.
        viewModel.deleteWishSellerListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                dataList.removeAt(it.position)
                adapter.notifyDataSetChanged()
            }
            toastShort(context, it.message)
        })

        // Runs after both observers are registered, so the first reply is handled; it triggers the
        // refresh listener and through it refreshData.
        common_refresh.autoRefresh()
    }

    override fun initFragment() {
    }

    override fun setLazyData() {
    }

    override fun setOnPause() {
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * 处理数据
     */
    private fun handleData(bean: WishSellerListBean) {
        // A refresh reply replaces the whole list. An empty page clears the list, hides the
        // RecyclerView and shows the empty view instead.
        if (isRefresh) { //刷新成功
            if (bean.data.size == 0) {
                dataList.clear()
                adapter.notifyDataSetChanged()

                common_refresh.finishRefresh() //刷新完成
                common_v_empty.show() //展示空视图

                common_rv.visibility = View.GONE
            } else {
                common_v_empty.hide() //隐藏空视图

                common_rv.visibility = View.VISIBLE
                common_refresh.finishRefresh() //刷新完成

                dataList.clear()
                dataList.addAll(bean.data)

                adapter.notifyDataSetChanged()
            }
        } else {  //加载更多成功
            // For load-more, an empty page ends loading in the no-more-data state, and a non-empty
            // page is appended.
            if (bean.data.size == 0) {
                common_refresh.finishLoadMoreWithNoMoreData()  //没有更多数据了
            } else {
                common_refresh.finishLoadMore()  //加载完成

                // Records the old size so that only the new rows are announced: with 10 rows held
                // and 10 returned, rows 10 to 19 are inserted.
                val insertStart = dataList.size
                dataList.addAll(bean.data)
                adapter.notifyItemRangeInserted(insertStart, bean.data.size)

            }
        }
    }

    private fun refreshData() {
        showLoadingDialog()
        // Paging restarts at 1 on every refresh. The loading dialog shown above is dismissed by
        // whichever observer receives the reply.
        currNewsPage = 1  //刷新, 恢复1
        isRefresh = true //刷新

        viewModel.getWishSellerList(currNewsPage)
    }

    /**
     * 加载更多
     */
    private fun loadMoreData() {
        showLoadingDialog()
        // The page is advanced before the request; a failed reply undoes this in the list
        // observer.
        currNewsPage += 1 //页面+1
        isRefresh = false  //加载更多
        viewModel.getWishSellerList(currNewsPage)
    }
}
