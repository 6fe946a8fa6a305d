/*
 * Turns a FilterBean into titled groups of selectable labels shown in a RecyclerView, and sends
 * the chosen ids back through the fragment's ProductListViewModel. addFilterData fills the data
 * list once, and the adapter is built on that list, so every change to it is followed by
 * notifyDataSetChanged. On confirm, each known group becomes a FilterType key mapped to its
 * selected ids joined by "|", and the map goes to postFilterResult. The filterResetData event
 * empties the list so the next addFilterData call can build it again.
 */
package com.calratec.customer.ui.product.fragment

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.calratec.customer.R
import com.calratec.customer.arch.ArchFragment
import com.calratec.customer.bean.cloud.FilterBean
import com.calratec.customer.bean.local.LabelSelectedItem
import com.calratec.customer.enums.FilterType
import com.calratec.customer.ui.product.adapter.ProductFilterAdapter
import com.calratec.customer.ui.product.vm.ProductListViewModel
import com.calratec.customer.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ProductsFilterFragment : ArchFragment<ProductListViewModel>() {

    companion object {
        fun getInstance(): ProductsFilterFragment {
            return ProductsFilterFragment()
        }
    }

    /**
     * The list handed to the adapter when it is built; it is changed in place and never
     * reassigned.
     */
    private val data: ArrayList<LabelSelectedItem> = ArrayList()

    private val adapter: ProductFilterAdapter = ProductFilterAdapter(data)

    override fun initFragment() {

    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_seller_filter
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_filter).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rv_filter).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        // The top padding is 30dp converted to pixels, so the gap scales with screen density.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setPadding(0, ConvertUtils.dp2px(30f), 0, 0)
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val selects: HashMap<FilterType, String> =
                HashMap()
            data.forEach {
                // Every known type sets its own value below, and an unknown type leaves the lambda
                // before the value is used, so this starting value is never posted as is.
                var type = FilterType.SUPPLIERID
                when (it.type) {
                    ProductFilterAdapter.TYPE_ZONE -> {
                        type = FilterType.SELLERZONEID
                    }

                    ProductFilterAdapter.TYPE_SUPPLIERS -> {
                        type = FilterType.SUPPLIERID
                    }

                    ProductFilterAdapter.TYPE_MERCHANTS -> {
                        type = FilterType.SELLERID
                    }

                    ProductFilterAdapter.TYPE_CATEGORIES -> {
                        type = FilterType.CATEGORYID
                    }

                    ProductFilterAdapter.TYPE_CATEGORIES_CUSTOM -> {
                        type = FilterType.CATEGORY_CUSTOM_ID
                    }

                    // unknown filter groups are skipped
                    else -> return@forEach
                }
                // For example, labels with ids 3, 7 and 9 where 3 and 9 are selected give "3|9"; a
                // group with nothing selected still puts an empty string under its key.
                val ids = it.lebels.filter { label ->
                    label.isSelected
                }.joinToString("|") { label ->
                    label.id.toString()
                }
                // A later group of the same type would replace the earlier entry in the map.
                selects[type] = ids
            }
            viewModel.postFilterResult(selects)
        }

        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Only the adapter is reset here; nothing is posted to the view model until confirm is
            // tapped.
            adapter.reset()
        }
    }

    override fun initLiveData() {
        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle.
        viewModel.filterResetData.observe(this) {
            data.clear()
            adapter.notifyDataSetChanged()
            Log.i("打印", "筛选数据重置 initLiveData: ${data.size}")
        }
    }

    fun addFilterData(info: FilterBean) {
        // Only the first call fills the list; later calls return here until filterResetData clears
        // it, and they also skip the visibility update at the end.
        if (data.isNotEmpty()) {
            return
        }
        if (!info.seller_zones.isNullOrEmpty()) {
            // Each group's header item carries the title, the adapter type and the child lebels;
            // initListener reads only its type and lebels.
            data.add(
                LabelSelectedItem(-1, "").apply {
                    this.title = getString(R.string.seller_plus)
                    this.type = ProductFilterAdapter.TYPE_ZONE
                    this.lebels =
                        info.seller_zones.map {
                            LabelSelectedItem(it.seller_zone_id, it.name)
                        }
                },
            )
        }
        if (!info.merchants.isNullOrEmpty()) {
            data.add(
                LabelSelectedItem(-1, "").apply {
                    this.title = getString(R.string.independent_business)
                    this.type = ProductFilterAdapter.TYPE_MERCHANTS
                    this.lebels =
                        info.merchants.map {
                            // Merchants and suppliers both build labels from seller_id and
                            // company, and only the group type tells them apart when posting.
                            LabelSelectedItem(it.seller_id, it.company)
                        }
                },
            )
        }

        if (!info.suppliers.isNullOrEmpty()) {
            data.add(
                LabelSelectedItem(-1, "").apply {
                    this.title = getString(R.string.supplier)
                    this.type = ProductFilterAdapter.TYPE_SUPPLIERS
                    this.lebels =
                        info.suppliers.map {
                            LabelSelectedItem(it.seller_id, it.company)
                        }
                },
            )
        }
        if (!info.categories.isNullOrEmpty()) {
            data.add(
                LabelSelectedItem(-1, "").apply {
                    this.title = getString(R.string.category)
                    this.type = ProductFilterAdapter.TYPE_CATEGORIES
                    this.lebels =
                        info.categories.map {
                            LabelSelectedItem(it.category_id, it.name)
                        }
                },
            )
        }
        if (!info.custom_categories.isNullOrEmpty()) {
            data.add(
                LabelSelectedItem(-1, "").apply {
                    // Custom categories reuse the category title but take their own type, so
                    // confirm posts their ids under CATEGORY_CUSTOM_ID.
                    this.title = getString(R.string.category)
                    this.type = ProductFilterAdapter.TYPE_CATEGORIES_CUSTOM
                    this.lebels =
                        info.custom_categories.map {
                            LabelSelectedItem(it.id, it.name)
                        }
                },
            )
        }

        adapter.notifyDataSetChanged()
        // The empty view and the list always have opposite visibility: with no groups the empty
        // view shows and the list hides.
        requireView().findViewById<EmptyView>(R.id.product_list_v_empty).visibility = if (data.size > 0) View.GONE else View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rv_filter).visibility = if (data.size <= 0) View.GONE else View.VISIBLE
    }
}
