/*
 * Shows filter groups, each a title above a LabelSelectedLayout of labels. reset() marks every
 * item and forces a full rebind. During that rebind each row clears its layout's selection once
 * and drops the mark, so later binds keep the user's picks.
 */
package com.calratec.customer.ui.product.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.LabelSelectedItem
import com.calratec.customer.widget.LabelSelectedLayout

class ProductFilterAdapter(data: MutableList<LabelSelectedItem>) :
    BaseQuickAdapter<LabelSelectedItem, BaseViewHolder>(
        R.layout.item_product_filter, data
    ) {

    companion object {
        const val TYPE_ZONE = 0
        const val TYPE_SUPPLIERS = 1
        const val TYPE_MERCHANTS = 2
        const val TYPE_CATEGORIES = 3
        const val TYPE_CATEGORIES_CUSTOM = 4
    }

    override fun convert(helper: BaseViewHolder, item: LabelSelectedItem) {
        helper.getView<TextView>(R.id.title).text = item.title

        val labels = helper.getView<LabelSelectedLayout>(R.id.labels)
        // The flag is cleared right after the reset, so scrolling away and back does not wipe
        // selections made after it.
        if (item.isReset) {
            labels.resetStatus()
            item.isReset = false
        }
        labels.setData(item.lebels)

    }


    fun reset() {
        data.forEach {
            it.isReset = true
        }
        notifyDataSetChanged()
    }
}
