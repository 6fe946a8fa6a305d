/*
 * Shows calling-code regions in a list and returns the tapped one to its caller as extras
 * "regionName" and "regionCode" with RESULT_OK. The list comes from the cached StaticData settings
 * when they hold codes; otherwise pull-to-refresh is started at once, and onRefresh asks the
 * RegionSelectViewModel to load the settings. The observer fills the same dataList the adapter was
 * built with and ends the refresh animation either way.
 */
package com.calratec.customer.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calratec.customer.R
import com.calratec.customer.StaticData
import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.bean.cloud.SettingsBaseBean
import com.calratec.customer.compat.DimensionCompat
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.account.adapter.SelectRegionAdapter
import com.calratec.customer.ui.account.vm.RegionSelectViewModel
import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.TitleToolbar
import com.calratec.customer.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import androidx.lifecycle.Observer

class RegionSelectActivity : ArchActivity<RegionSelectViewModel>(), OnRefreshListener {

    private lateinit var adapter: SelectRegionAdapter
    /**
     * The adapter holds this same list, so refills clear and add in place and then call
     * notifyDataSetChanged instead of swapping in a new list.
     */
    private val dataList = arrayListOf<SettingsBaseBean.CallingCodesBean>()

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.region)

        // A back press without picking a row leaves this cancel result, so the caller keeps its
        // current calling code.
        setResult(Activity.RESULT_CANCELED)

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))

        adapter = SelectRegionAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(Decoration(ContextCompat.getColor(this, R.color.line_color_light), DimensionCompat.dp2px(this, 0.5f)))
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        // The key "regionCode" must match what PhoneSignInActivity reads in onActivityResult.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean: SettingsBaseBean.CallingCodesBean = adapter.getItem(position) as SettingsBaseBean.CallingCodesBean
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString("regionName", bean.name)
            bundle.putString("regionCode", bean.code)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // A failed load passes false to finishRefresh so the header shows a failed refresh, and
        // the old list stays in place.
        viewModel.settingsBaseData.observe(this, Observer { bean ->
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
                dataList.clear()
                dataList.addAll(bean.calling_codes)
                adapter.notifyDataSetChanged()
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                toastShort(this@RegionSelectActivity, bean.message)
            }
        })

        // With cached codes, pull-to-refresh is turned off and the network is never asked. With no
        // cache, autoRefresh runs onRefresh, and the observer above fills the list.
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(false)
            dataList.clear()
            dataList.addAll(StaticData.settingsBaseBean.calling_codes)
            adapter.notifyDataSetChanged()
        } else {
            findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.getSettingBaseData()
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler
}
