/*
 * Lists the calling-code entries from the settings data as option rows. Each row shows the region
 * name and its dialing code with a leading plus sign.
 */
package com.calratec.customer.ui.account.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SettingsBaseBean.CallingCodesBean

class SelectRegionAdapter(data: List<CallingCodesBean>) :
    BaseQuickAdapter<CallingCodesBean, SelectRegionAdapter.ViewHolder>(R.layout.common_item_option, data) {
    override fun convert(holder: ViewHolder?, item: CallingCodesBean?) {
        holder!!.tvName.text = item!!.name
        // The plus sign is added here and is not taken from the bean: a code of 44 shows as +44.
        holder.tvValue.text = "+${item.code}"
        // The shared option row has a trailing arrow, and this list hides it on every bind.
        holder.arrow.visibility = View.GONE
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.item_option_icon)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        val tvValue = itemView.findViewById<TextView>(R.id.item_option_tv_value)!!
        val arrow = itemView.findViewById<ImageView>(R.id.item_option_arrow)!!
    }
}
