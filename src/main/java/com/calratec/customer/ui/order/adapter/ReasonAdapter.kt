/*
 * Lists return reasons as option rows. Only the title and the arrow are set for each row, and the
 * icon and value views are left as they are in the layout.
 */
package com.calratec.customer.ui.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ReturnReasonBean.ReasonsBean

/**
 * The list holds ReasonsBean entries and uses the shared option-row layout.
 */
class ReasonAdapter(data: List<ReasonsBean>) :
    BaseQuickAdapter<ReasonsBean, ReasonAdapter.ViewHolder>(R.layout.common_item_option, data) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_option_icon)
        val tvName: TextView = itemView.findViewById(R.id.item_option_tv_title)
        val tvValue: TextView = itemView.findViewById(R.id.item_option_tv_value)
        val arrow: ImageView = itemView.findViewById(R.id.item_option_arrow)
    }

    override fun convert(holder: ViewHolder, item: ReasonsBean) {
        holder.tvName.text = item.name
        // The arrow is made visible on every bind, regardless of what the layout shows by default.
        holder.arrow.visibility = View.VISIBLE
    }

}
