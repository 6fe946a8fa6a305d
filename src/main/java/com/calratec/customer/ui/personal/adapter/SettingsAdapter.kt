/*
 * Renders settings options as rows with a title, an optional icon and a value text. Each bind
 * rebuilds a row entirely from its OptionsItemBean, so a recycled row carries nothing over from an
 * earlier option.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.OptionsItemBean

class SettingsAdapter(data: MutableList<OptionsItemBean>) :
    BaseQuickAdapter<OptionsItemBean, SettingsAdapter.ViewHolder>(R.layout.common_item_option, data) {

    override fun convert(holder: ViewHolder, item: OptionsItemBean) {
        holder.tvTitle.text = item.title
        // A null imageRes hides the icon with GONE, so the row collapses that space. The else
        // branch has to set VISIBLE again because the recycled holder may have been hidden for an
        // earlier item.
        if (item.imageRes == null) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            // imageRes holds the drawable resource id as a string
            holder.icon.setImageResource(item.imageRes!!.toInt())
        }
        holder.tvValue.text = item.value
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val parent: LinearLayoutCompat = itemView.findViewById(R.id.item_option_ll_parent)
        val tvTitle: TextView = itemView.findViewById(R.id.item_option_tv_title)
        val tvValue: TextView = itemView.findViewById(R.id.item_option_tv_value)
        val icon: ImageView = itemView.findViewById(R.id.item_option_icon)
    }
}
