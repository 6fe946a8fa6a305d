/*
 * Shows seller label groups in a pull-to-refresh list and sends the labels the user picks back
 * through the shared ProductListViewModel. A refresh calls getFilterLabs, and the observer on
 * sellerFilterData stops the refresh spinner. On success it replaces the adapter contents with the
 * returned groups; on failure it keeps what is already listed. Confirm walks every group's labels,
 * joins the ids of the selected ones with "|" and hands that string to postSellerFilterResult.
 */
package com.calratec.customer.ui.product.fragment

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.SellerFilterBean
import com.calratec.customer.network.config.HttpCode
import com.calratec.customer.ui.product.vm.ProductListViewModel
import com.calratec.customer.ui.sellerzone.adapter.FilterLabelsAdapter
import kotlinx.android.synthetic.main.fragment_seller_filter.*

class SellerFilterFragment : ArchFragment<ProductListViewModel>() {

    // Backing list given to the adapter; confirm reads selections from this list rather than from
    // filterAdapter.data.
    private val filterData = ArrayList<SellerFilterBean.SellerLabelBean>()
    private var filterAdapter = FilterLabelsAdapter(filterData)

    override fun setContentLayout(): Int = R.layout.fragment_seller_filter

    override fun initLiveData() {
        viewModel.sellerFilterData.observe(this) { sellerFilterBean ->
            refresh.finishRefresh()
            if (sellerFilterBean.errorCode == HttpCode.SUCCESS.code) {
                filterAdapter.data.clear()
                filterAdapter.addData(sellerFilterBean.seller_label_groups)
                if (filterAdapter.data.size > 0) {
                    product_list_v_empty.hide()
                    // Restores the no-data text after an earlier error put the retry text on the
                    // empty view.
                    product_list_v_empty.setText(getString(R.string.no_data))
                }
            } else {
                // A failed load only shows the retry view when nothing is listed yet, so a failed
                // refresh leaves an existing list on screen.
                if (filterAdapter.data.size <= 0) {
                    product_list_v_empty.show()
                    product_list_v_empty.setText(getString(R.string.error_click))
                    product_list_v_empty.setOnClickListener {
                        // autoRefresh fires the refresh listener, which calls getFilterLabs again.
                        refresh.autoRefresh()
                        product_list_v_empty.hide()
                    }
                }
            }
        }
    }

    override fun initView() {
        refresh.autoRefresh()
        rv_filter.layoutManager = LinearLayoutManager(context)
        rv_filter.adapter = filterAdapter
        // Adds 30dp of top padding above the refresh layout.
        refresh.setPadding(0, ConvertUtils.dp2px(30f), 0, 0)
    }

    override fun initListener() {
        refresh.setOnRefreshListener {
            viewModel.getFilterLabs()
        }
        tv_reset.setOnClickListener {
            filterAdapter.reset()
        }

        tv_confirm.setOnClickListener {
            val result = ArrayList<SellerFilterBean.SellerLabelBean>()
            filterData.forEach {
                it.seller_labels.forEach {
                    // isSel is compared with true, so a null flag counts as not selected.
                    if (it.isSel == true)
                        result.add(it)
                }
            }
            // For example, selected labels with ids 4 and 9 produce "4|9".
            val data = result.joinToString(separator = "|") { it.id.toString() }
            Log.i("打印", "选择筛选结果: $data")
            viewModel.postSellerFilterResult(data)
        }
    }

    companion object {
        fun getInstance() = SellerFilterFragment()
    }
}
