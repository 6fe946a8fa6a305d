/*
 * Shows the product wish list as a paged list with pull-to-refresh. The refresh and load-more
 * callbacks set the page number and the isRefresh flag before they ask the view model for a page.
 * The wishListData observer reads that flag to decide whether a response replaces the list or is
 * appended to it, and it rolls the page back when a load-more fails. A delete request carries the
 * row index, and the delete observer removes that index from dataList. The first load starts
 * through autoRefresh only after both observers are registered.
 */
package com.calratec.customer.ui.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.WishListBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.personal.adapter.WishListAdapter
import com.calratec.customer.ui.personal.vm.WishListViewModel
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

class ProductWishListFragment : ArchFragment<WishListViewModel>() {
    // The adapter is built on this list, so the screen changes by mutating it and then notifying
    // the adapter.
    private val dataList = ArrayList<WishListBean.DataBean>()
    private lateinit var adapter: WishListAdapter
    // Set before each request and read when the response arrives, to choose between replacing and
    // appending and to pick which finish call to make.
    private var isRefresh: Boolean = true
    // Pages are 1-based. Refresh resets the page to 1, load-more increments it, and a failed
    // load-more decrements it again.
    var currNewsPage = 1
    companion object {
        fun newInstance() : Fragment{
            return ProductWishListFragment()
        }
    }
    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        adapter = WishListAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(context)
        common_rv.adapter = adapter
        // The clicked view's id decides the action: delete the entry or open the product detail.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            val data: WishListBean.DataBean = adapter.getItem(i) as WishListBean.DataBean
            when (view.id) {
                R.id.item_product_btn_delete -> {
                    showLoadingDialog()
                    // The row index goes with the request, so the response can say which entry to
                    // remove.
                    viewModel.deleteWishList(data.product_id,i)
                }
                R.id.item_wish_list_view -> {
                    val bundle = Bundle()
                    // Opens the product detail for this id, with the isShow flag set to false.
                    bundle.putInt("productId", data.product_id)
                    bundle.putBoolean("isShow",false)
                    launchActivity(ProductDetailActivity::class.java, bundle)
                }
            }
        }
        common_refresh.setRefreshHeader(MaterialHeader(context))
        common_refresh.setEnableRefresh(true)//启用下拉刷新
        common_refresh.setEnableLoadMore(true)//启用上拉加载
        common_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!, 10f), true, false))
        common_refresh.setOnRefreshListener(OnRefreshListener { refreshData() })
        common_refresh.setOnLoadMoreListener(OnLoadMoreListener { loadMoreData() })
        // The loading dialog is dismissed on both success and failure.
        viewModel.wishListData.observe(this, Observer { wishListBean ->
            dismissLoadingDialog()
            if (wishListBean.errorCode == HttpCode.SUCCESS.code) {
                handleData(wishListBean)
            } else {
                toastShort(context, wishListBean.message)
                if (isRefresh) common_refresh.finishRefresh(false) else {
                    // After a failed load-more, the page goes back one, for example from 3 to 2,
                    // so the next load-more asks for page 3 again.
                    currNewsPage--
                    common_refresh.finishLoadMore(false)
                }
            }
        })
        viewModel.deleteWishListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // Removes the row at the position echoed back in the response and redraws the
                // whole list.
                dataList.removeAt(it.position)
                adapter.notifyDataSetChanged()
            }
            // The server message is shown whether the delete succeeded or failed.
            toastShort(context, it.message)
        })
        // Runs the refresh listener, and so refreshData and page 1, after the observers above
        // exist, so the first response is handled.
        common_refresh.autoRefresh()
    }

    override fun initFragment() {

    }

    override fun setLazyData() {

    }
    private fun handleData(wishListBean:WishListBean){
        if (isRefresh) {
            // An empty first page clears old rows, shows the empty view and hides the list.
            if(wishListBean.data.size == 0){
                dataList.clear()
                adapter.notifyDataSetChanged()
                common_refresh.finishRefresh()
                common_v_empty.show()
                common_rv.visibility = View.GONE
            }else{
                common_v_empty.hide()
                common_rv.visibility = View.VISIBLE
                common_refresh.finishRefresh()
                dataList.clear()
                dataList.addAll(wishListBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            // An empty later page marks that no more data is left. The page counter stays at its
            // incremented value.
            if (wishListBean.data.size == 0) {
                common_refresh.finishLoadMoreWithNoMoreData()
            }else{
                common_refresh.finishLoadMore()
                // New rows are inserted after the existing ones. For example, 20 rows plus 10 new
                // ones gives notifyItemRangeInserted(20, 10).
                val start = dataList.size
                dataList.addAll(wishListBean.data)
                adapter.notifyItemRangeInserted(start, wishListBean.data.size)
            }
        }
    }
    private fun refreshData(){
        showLoadingDialog()
        // Resetting to page 1 together with isRefresh=true makes the response replace the whole
        // list.
        currNewsPage = 1
        isRefresh = true
        viewModel.getWishList(currNewsPage)
    }
    private fun loadMoreData(){
        showLoadingDialog()
        // The next page is requested with isRefresh=false, so the response is appended to the
        // list.
        currNewsPage++
        isRefresh = false
        viewModel.getWishList(currNewsPage)
    }

    override fun setOnPause() {

    }
}
