/*
 * Shows a fixed row of six blank placeholder cells, with left and right padding set per position
 * so the outer edges get 10dp and each inner edge gets 5dp.
 */
package com.calratec.customer.ui.sellerzone.adapter

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class RecommendProductPlaceholderAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_product_recommend_placeholder) {
    init {
        // The six empty strings only set the item count; convert never reads the item.
        addData(mutableListOf("", "", "", "", "", ""))
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // Here data.size - 1 is 5, so position 0 gets 10dp left, position 5 gets 10dp right and
        // positions 1 to 4 get 5dp on each side. Neighbouring cells therefore sit 10dp apart.
        when (helper.layoutPosition) {
            0 -> {
                helper.itemView.setPadding(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(5f), 0)
            }
            data.size - 1 -> {
                helper.itemView.setPadding(ConvertUtils.dp2px(5f), 0, ConvertUtils.dp2px(10f), 0)
            }
            else -> {
                helper.itemView.setPadding(ConvertUtils.dp2px(5f), 0, ConvertUtils.dp2px(5f), 0)
            }
        }
    }
}
