/*
 * Lists return reasons fetched by viewModel.getReason, with pull-to-refresh. A refresh starts
 * automatically when the screen opens. Tapping a reason returns it as Gson JSON under "result"
 * with RESULT_OK and closes the screen. ApplyReturnActivity reads that JSON back into a
 * ReasonsBean.
 */
package com.calratec.customer.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.ReturnReasonBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.order.adapter.ReasonAdapter
import com.calratec.customer.ui.order.vm.ApplyReturnViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

class ReturnReasonActivity : ArchActivity<ApplyReturnViewModel>() {

    /**
     * Assigned at the start of initView, before the click listener and the observer can use it.
     */
    private lateinit var adapter: ReasonAdapter

    /**
     * The adapter holds this same list, so handelData changes it in place and then notifies the
     * adapter.
     */
    private val dataList = ArrayList<ReturnReasonBean.ReasonsBean>()

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        this.findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.return_reason)
        adapter = ReasonAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        // The whole tapped bean is serialized, so the caller gets both its name and its id.
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            val item = itemAdapter.getItem(position) as ReturnReasonBean.ReasonsBean
            val data = Intent()
            val bundle = Bundle()
            bundle.putString("result", Gson().toJson(item))
            data.putExtras(bundle)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(
                MaterialHeader(this)
        )
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            refreshData()
        }
        // autoRefresh triggers the refresh listener above, and that starts the first load, so no
        // separate initial request is needed.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        viewModel.reasonData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
                handelData(it)
            } else {
                // A failed refresh leaves the previous list on screen.
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData() {
        viewModel.getReason()
    }

    /**
     * Clearing before adding replaces the list instead of appending to it; an empty reasons list
     * leaves the screen empty.
     */
    private fun handelData(reason: ReturnReasonBean) {
        dataList.clear()
        dataList.addAll(reason.reasons)
        adapter.notifyDataSetChanged()
    }

}
