/*
 * A part-shadow popup that lists level-one categories in a two-column grid. Tapping an item passes
 * that category to the sel callback and then dismisses the popup. The adapter and grid layout
 * manager are attached in onCreate, once the popup layout has been inflated.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CategoryLv1

class CategoryView(context: Context, var data: List<CategoryLv1>,val sel: (CategoryLv1) -> Unit) : PartShadowPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_seller_category
    }

    override fun onCreate() {
        super.onCreate()
        val adapter = CategoryAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            sel(adapter.data[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_category).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_category).layoutManager = GridLayoutManager(context,2)
    }

    class CategoryAdapter(data: List<CategoryLv1>) : BaseQuickAdapter<CategoryLv1, CategoryAdapter.CategoryHolder>(R.layout.item_text_single, data) {
        override fun convert(helper: CategoryHolder, item: CategoryLv1) {
            helper.tvText.text = item.name
            // Sets each cell to half the screen width to match the two grid spans; for example, a
            // 1080 px wide screen gives 540 px cells.
            helper.itemView.layoutParams.width = mContext.resources.displayMetrics.widthPixels / 2
        }

        class CategoryHolder(view: View) : BaseViewHolder(view) {
            val tvText = view.findViewById<TextView>(R.id.tv_text)
        }
    }
}
