/*
 * Lists IRegionEntity items by their regionName in common_item_option rows, and this adapter sets
 * no click listeners of its own.
 */
package com.calratec.customer.ui.address.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.IRegionEntity

class RegionAdapter
    (data: List<IRegionEntity>) :
    BaseQuickAdapter<IRegionEntity, RegionAdapter.ViewHolder>(
        R.layout.common_item_option, data
    ) {

    override fun convert(holder: ViewHolder?, item: IRegionEntity?) {
        holder!!.tvName.text = item!!.regionName
    }

    // Caches the title view once per holder, and the !! throws at creation if the layout lacks
    // item_option_tv_title.
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView

        init {
            tvName = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        }
    }
}
