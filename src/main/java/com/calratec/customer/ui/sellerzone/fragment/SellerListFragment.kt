/*
 * Shows a paged, pull-to-refresh list of stores for one seller zone, whose id arrives in the
 * fragment arguments. Pull-down and pull-up gestures set isRefresh and currNewsPage, then ask
 * StoreListViewModel for that page. The single observer on sellerZoneData either replaces or
 * appends to storeItemList, which the adapter renders from the same list instance. isRefresh is
 * the state shared between the request side and the observer, so it must be set before every
 * request to tell the observer how to apply the response. A failed load-more rolls the page
 * counter back so the same page is asked for again.
 */
package com.calratec.customer.ui.sellerzone.fragment

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.SellerZoneBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.ui.sellerzone.adapter.SellerZoneListAdapter
import com.calratec.customer.ui.sellerzone.vm.StoreListViewModel
import com.calratec.customer.utils.toastShort
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.fragment_seller_list.view.*

class SellerListFragment : ArchFragment<StoreListViewModel>() {
    companion object {
        /**
         * The id is stored under "seller_zone_id", the key initView reads back; refreshData and
         * loadMoreData dereference it with !!, so it must not be omitted.
         */
        fun newInstance(
                seller_zone_id: String
        ): SellerListFragment {
            val fragment = SellerListFragment()
            val args = Bundle()
            args.putString("seller_zone_id", seller_zone_id)
            fragment.arguments = Bundle(args)
            return fragment
        }
    }

    private var sellerZoneId: String? = null
    // Owned by this fragment and handed to the adapter as the same instance, so it is changed in
    // place and each change is followed by a notify call.
    private val storeItemList = ArrayList<SellerZoneBean.DataBean>()
    private lateinit var adapter: SellerZoneListAdapter
    // One-based page number: refresh resets it to 1, load-more adds 1, and a failed load-more
    // takes 1 back off.
    var currNewsPage = 1
    // Written just before each request and read by the observer to choose between replacing the
    // list and appending to it.
    private var isRefresh = true

    override fun setContentLayout() = R.layout.fragment_seller_list


    override fun initView() {
        sellerZoneId = arguments?.getString("seller_zone_id")
        view!!.common_rv.layoutManager = LinearLayoutManager(context)
        adapter = SellerZoneListAdapter(storeItemList,false)
        view!!.common_rv.adapter = adapter

        view!!.common_refresh.setRefreshHeader(MaterialHeader(context))
        view!!.common_refresh.setEnableHeaderTranslationContent(true)
        view!!.common_refresh.setEnableRefresh(true) //启用刷新
        view!!.common_refresh.setEnableLoadMore(true)//启用加载

        view!!.common_refresh.setOnRefreshListener {
            refreshData()
        }

        view!!.common_refresh.setOnLoadMoreListener {
            loadMoreData()
        }

        view!!.common_v_empty.setText(R.string.store_list_empty)
        // Starting the refresh here runs refreshData for page 1; the observer added later by
        // initData still gets the result, because LiveData hands its latest value to a new active
        // observer.
        view!!.common_refresh.autoRefresh()

        // Only taps on the join-store view react, opening the seller center for that row's
        // seller_id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SellerZoneBean.DataBean

            when(view.id) {
                R.id.tv_join_store -> {
                    SellerCenterActivity.start(lifecycleActivity as AppCompatActivity, item.seller_id,0)
                }
            }
        }

        initData()
    }


    override fun initFragment() {

    }


    override fun setLazyData() {

    }

    override fun setOnPause() {

    }

    private fun initData() {

        getViewModel().sellerZoneData.observe(this, Observer {
            // Anything other than the success code shows the server message and ends whichever
            // animation is running with a failed state.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                toastShort(context, it.message)
                if (isRefresh) {
                    view!!.common_refresh.finishRefresh(false)
                } else {
                    view!!.common_refresh.finishLoadMore(false)
                    // Undoes the increment from loadMoreData, so if page 3 fails the counter
                    // returns to 2 and the next pull asks for page 3 again.
                    currNewsPage--
                }
            }
        })
    }

    private fun handleData(bean: SellerZoneBean) {
        if (isRefresh) {
            // An empty first page clears any old rows and swaps the list for the empty view.
            if (bean.data.size == 0) {
                storeItemList.clear()
                adapter.notifyDataSetChanged()
                view!!.common_refresh.finishRefresh()
                view!!.common_v_empty.show()
                view!!.common_rv.visibility = View.GONE
            } else {
                view!!.common_v_empty.hide()
                view!!.common_rv.visibility = View.VISIBLE
                view!!.common_refresh.finishRefresh()
                storeItemList.clear()
                storeItemList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        } else if (!isRefresh) {
            if (bean.data.size== 0) {
                // An empty later page marks the end of the data, so the footer stops offering
                // further loads.
                view!!.common_refresh.finishLoadMoreWithNoMoreData()
            } else {
                view!!.common_refresh.finishLoadMore()
                // The insert range starts at the old size: with 20 rows and 10 new ones, positions
                // 20 to 29 are announced.
                val positionStart = storeItemList.size
                storeItemList.addAll(bean.data)
                adapter.notifyItemRangeInserted(
                        positionStart,
                        bean.data.size
                )
            }
        }
        dismissLoadingDialog()
    }


    private fun refreshData() {
        currNewsPage = 1
        isRefresh = true
        // sellerZoneId must already be set by initView, or the !! throws.
        getViewModel().getSellerZoneList(sellerZoneId!!, 0, currNewsPage, "")
    }


    private fun loadMoreData() {
        // The counter is raised before the request, so the request asks for the next page.
        currNewsPage ++
        isRefresh = false
        getViewModel().getSellerZoneList(sellerZoneId!!, 0, currNewsPage, "")
    }

}
