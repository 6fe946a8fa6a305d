/*
 * Shows seller zones as a multi-select list in which each tap toggles a row. Selection lives in
 * two places: a per-position flag that restores the highlight when a row is rebound, and a public
 * list of the selected zone ids for callers to read. After each toggle, the adapter's item click
 * listener is told.
 */
package com.calratec.customer.ui.product.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.AreaListBean

class GoodAreaFilterAdapter(data: List<AreaListBean.DataBean>) : BaseQuickAdapter<AreaListBean.DataBean, GoodAreaFilterAdapter.ViewHolder>(R.layout.item_good_area_filter, data) {
    /**
     * Keyed by adapter position, not by zone id, so a row's highlight follows its position in the
     * list.
     */
    private val selectedStatusArray = SparseBooleanArray()
    val selectedIdArray = ArrayList<Int>()

    override fun convert(holder: ViewHolder?, item: AreaListBean.DataBean?) {
        holder!!.title.text = item!!.name

        // An absent key reads as false, so rows start unselected.
        holder.title.isSelected = selectedStatusArray.get(holder.adapterPosition)

        // Example: the first tap on row 2 with seller_zone_id 5 stores true at key 2 and appends
        // 5; a second tap stores false and removes 5.
        holder.itemView.setOnClickListener {
            holder.title.isSelected = !holder.title.isSelected
            selectedStatusArray.put(holder.adapterPosition, holder.title.isSelected)
            if (holder.title.isSelected) {
                selectedIdArray.add(item.seller_zone_id)
            } else {
                selectedIdArray.remove(item.seller_zone_id)
            }
            onItemClickListener?.onItemClick(this@GoodAreaFilterAdapter, it, holder.adapterPosition)
        }

    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        public val title: TextView = itemView.findViewById<TextView>(R.id.item_tv_good_area)!!
    }


}
