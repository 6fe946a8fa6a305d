/*
 * Shows a paged three-column grid of manufacturers, and tapping one opens a product search
 * filtered by that manufacturer. Pull-to-refresh and load-more call getManufacturers with the page
 * counter, while isRefresh records which gesture started the request. The single manufacturerData
 * observer then replaces or appends to dataList, or rolls back the page on error. dataList is the
 * list the adapter was built with, so changing it and calling notifyDataSetChanged redraws the
 * grid.
 */
package com.calratec.customer.ui.manufacturer

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ManufacturerBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.manufacturer.vm.ManufacturerViewModel
import com.calratec.customer.ui.product.ProductSearchListActivity
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.GridDecoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 制造商/品牌列表
 */
class ManufacturerListActivity : ArchActivity<ManufacturerViewModel>(), OnRefreshLoadMoreListener {
    private lateinit var adapter: ManufacturerAdapter
    /**
     * Page last requested. It is set to 1 on refresh and incremented on load-more, then
     * decremented again if that load-more fails so the next attempt repeats it.
     */
    private var page = 1
    /**
     * Tells the shared observer which finish call to make and whether to replace or append rows.
     */
    private var isRefresh = true
    private val dataList = ArrayList<ManufacturerBean.DataBean>()
    override fun setContentLayout(): Int =
        R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.brand_list)
        val common_refresh = findViewById<SmartRefreshLayout>(R.id.common_refresh)
        val common_rv = findViewById<RecyclerView>(R.id.common_rv)

        // 初始化刷新布局
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        common_refresh.setEnableLoadMore(true)
        common_refresh.setOnRefreshLoadMoreListener(this)
        // 初始化列表
        adapter = ManufacturerAdapter(dataList)
        common_rv.layoutManager = GridLayoutManager(this, 3)
        common_rv.addItemDecoration(
            GridDecoration(
                DimensionCompat.dp2px(
                    this,
                    5f
                )
            )
        )
        common_rv.adapter = adapter
        adapter.onItemClickListener = object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ManufacturerBean.DataBean
                val bundle=Bundle()
                // Both extras are strings, so the manufacturer id is converted with toString
                // before being handed to the search screen.
                bundle.putString("manufacturer",item.manufacturer_id.toString())
                bundle.putString("type",ProductSearchListActivity.TYPE_PRODUCT)
                launchActivity(ProductSearchListActivity::class.java,bundle)
            }
        }
        // Starts the refresh gesture, which reaches onRefresh and requests page 1 without the user
        // pulling.
        common_refresh.autoRefresh()

        this.getViewModel().manufacturerData.observe(this, Observer {
            // 请求结束(无论成功或失败)
            if (it!!.errorCode == HttpCode.SUCCESS.code) { // 请求成功
                handleData(it)
            } else { // 请求失败
                // A failed refresh keeps the rows already shown. A failed load-more undoes its
                // increment, so if page 3 fails the counter goes back to 2 and the next load-more
                // asks for page 3 again.
                if (isRefresh) findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                else {
                    page -= 1
                    findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMore(false)
                }
                this.toastShort(it.message)
            }
        })
    }



    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 here and setting isRefresh makes handleData discard every earlier
        // row when the response arrives.
        page = 1
        isRefresh = true
        getViewModel().getManufacturers(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advanced before the request so the observer can roll it back on failure.
        page += 1
        isRefresh = false
        getViewModel().getManufacturers(page)
    }

    private fun handleData(data: ManufacturerBean) {
        if (isRefresh) {
            // A successful refresh replaces all rows, even when the returned page is empty.
            findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
            dataList.clear()
            dataList.addAll(data.data)
            adapter.notifyDataSetChanged()
        } else {
            // On an empty load-more page the layout is told there is no more data, and the page
            // counter is left at the empty page.
            if (data.data.isEmpty()) findViewById<SmartRefreshLayout>(R.id.common_refresh).finishLoadMoreWithNoMoreData()
            else {
                dataList.addAll(data.data)
                adapter.notifyDataSetChanged()
            }
        }
    }

}
