/*
 * Binds several kinds of order-detail rows in one recycler view, where each row's item type picks
 * both its layout and how it is filled. The init block registers layouts for types 1 to 4. convert
 * then casts the item to the matching OrderDetailBean class for type 3 (name/value info line),
 * type 2 (totals line) and type 4 (status history entry) before writing its text views.
 */
package com.calratec.customer.ui.order.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.OrderDetailBean

class OrderDetailAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var orderStatus = ""

    init {
        addItemType(1, R.layout.item_order_product_parent)
        addItemType(3, R.layout.item_order_info)
        addItemType(2, R.layout.item_order_total)
        addItemType(4, R.layout.item_order_history)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (helper!!.itemViewType) {
            3 -> {
                // The cast relies on an item reporting type 3 only when it is an OrderInfo; a
                // mismatch throws ClassCastException here.
                item as OrderDetailBean.OrderInfo
                val title = helper.getView<TextView>(R.id.item_order_title)
                val value = helper.getView<TextView>(R.id.item_order_value)
                title.text = item.name
                value.text = item.value
            }
            2 -> {
                item as OrderDetailBean.TotalsBean
                val title = helper.getView<TextView>(R.id.item_order_title)
                val value = helper.getView<TextView>(R.id.item_order_value)
                title.text = item.title
                value.text = item.value_format
                // Only a totals row at the very last adapter position is red. For example, with
                // itemCount 8 that is the row at position 7. Every other totals row is set back to
                // black, which matters because views are recycled.
                if (helper.adapterPosition == itemCount - 1) {
                    value.setTextColor(mContext.resources.getColor(R.color.red_46))
                } else {
                    value.setTextColor(mContext.resources.getColor(R.color.text_black))
                }
            }
            4 -> {
                item as OrderDetailBean.HistoriesBean
                val notice = helper.getView<TextView>(R.id.tv_notice)
                val date = helper.getView<TextView>(R.id.item_order_history_tv_date)
                val status = helper.getView<TextView>(R.id.item_order_history_tv_status)
                val comment = helper.getView<TextView>(R.id.item_order_history_tv_comment)
                // The boolean notify is shown as the localized yes or no string.
                notice.text = mContext.getString(if (item.notify) R.string.yes else R.string.text_no)
                date.text = item.date_added
                status.text = item.status_name
                comment.text = item.comment
            }
        }
    }
}
