/*
 * Shows each string as one row of the item_promotion_rc layout, with the string in one text view
 * and the same giveaway tip in the other.
 */
package com.calratec.customer.ui.product.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class GiveawayItemAdapter(data: List<String>) : BaseQuickAdapter<String, GiveawayItemAdapter.ViewHolder>(R.layout.item_promotion_rc, data) {

    override fun convert(holder: ViewHolder?, item: String?) {
        holder!!.full_reduction_tv.text = item!!
        holder.promotion_tv.text = mContext.getString(R.string.giveaway_tip)
    }

    /**
     * Looks up both text views once per holder so that convert can reuse them; the non-null
     * asserts throw at holder creation if the layout lacks either id.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val full_reduction_tv: TextView = itemView.findViewById<TextView>(R.id.full_reduction_tv)!!
        val promotion_tv: TextView = itemView.findViewById<TextView>(R.id.promotion_tv)!!
    }
}
