/*
 * Shows a side drawer of seller label groups that the user ticks to filter a store list. On
 * creation it binds the list to its adapter, starts a pull-to-refresh whose listener calls the
 * view model's getFilterLabs, and observes the view model's sellerFilterData. Each result ends the
 * refresh, and only a success code replaces the list. Confirm gathers the ticked label ids across
 * all groups into one string, passes it to selResult and closes the drawer. Reset unticks
 * everything.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.util.Log
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.DrawerPopupView
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.AbstractActivity
import com.calratec.customer.ui.sellerzone.vm.StoreListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FilterView(
    val activity: AbstractActivity,
    val vm: StoreListViewModel,
    val selResult: (result: String) -> Unit
) : DrawerPopupView(activity) {
    /**
     * Holds the label groups that the adapter shows; confirm and reset both walk this list.
     */
    private val filterData = ArrayList<SellerFilterBean.SellerLabelBean>()
    private var filterAdapter: FilterLabelsAdapter = FilterLabelsAdapter(filterData)

    override fun getImplLayoutId(): Int {
        return R.layout.layout_seller_filter
    }

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.rv_filter).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_filter).adapter = filterAdapter
        findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.refresh).run {
            setOnRefreshListener {
                vm.getFilterLabs()
            }
        }

        // Tied to the activity's lifecycle, so updates stop once the activity is destroyed. A
        // failed response still ends the refresh but leaves the previous labels in place.
        vm.sellerFilterData.observe(activity, Observer {
            findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                filterAdapter.data.clear()
                filterAdapter.addData(it.seller_label_groups)
            }
        })

        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            reset()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            //组装参数
            val selectedLabels = ArrayList<SellerFilterBean.SellerLabelBean>()
            filterData.forEach { group ->
                group.seller_labels.forEach {
                    if (it.isSel) {
                        selectedLabels.add(it)
                    }
                }
            }
            // For ticked labels with ids 3 and 7 this gives "3|7". With nothing ticked it gives an
            // empty string, which is still passed to selResult.
            val params = selectedLabels.joinToString("|"){
                it.id.toString()
            }
            Log.i("打印","选择筛选结果: $params")
            selResult.invoke(params)
            dismiss()
        }
    }

    /**
     * 重置列表
     */
    fun reset() {
        // Clears the isSel flag on every label in every group, then lets the adapter reset its own
        // view state.
        filterData.forEach { group ->
            group.seller_labels.forEach { it.isSel = false }
        }
        filterAdapter.reset()
    }
}
