/*
 * Shows shipping methods as rows with a visible checkbox, keeping at most one row checked through
 * a map keyed by adapter position. On its first bind, each position is seeded from the item's
 * isSelected flag. After that, clicks rewrite the map and a full rebind redraws every row from it.
 */
package com.calratec.customer.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ShippingMethodsBean

class SelectShippingAdapter(data: List<ShippingMethodsBean>):
    BaseQuickAdapter<ShippingMethodsBean, SelectShippingAdapter.ViewHolder>(R.layout.common_item_option, data) {
    /**
     * Entries outlive rebinds, so once a position is stored, later changes to that item's
     * isSelected are not read again.
     */
    private val checkArray = SparseBooleanArray()

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.item_option_icon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        val tvValue: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_value)!!
        val arrow: ImageView = itemView.findViewById<ImageView>(R.id.item_option_arrow)!!
        val cartCheck: CheckBox = itemView.findViewById<CheckBox>(R.id.item_cart_check)!!
    }

    override fun convert(holder: ViewHolder?, item: ShippingMethodsBean?) {
        holder!!.tvName.text = item!!.title
        holder.tvValue.text = item.cost_format
        holder.cartCheck.setVisibility(View.VISIBLE)

        // A negative index means the position has no entry yet. Seeding only then keeps a user's
        // choice from being overwritten by the bean on a later bind.
        if (checkArray.indexOfKey(holder.adapterPosition) < 0) checkArray.put(holder.adapterPosition, item.isSelected)
        // Unchecking every row first keeps a single checked row, then every row is redrawn.
        holder.cartCheck.setOnClickListener {
            for (i in 0 until itemCount) checkArray.put(i, false)
            checkArray.put(holder.adapterPosition, true)
            notifyDataSetChanged()
        }
        // This runs after the listener is attached. Clicking an already checked box still leaves
        // it checked, because the rebind restores true from the map.
        holder.cartCheck.isChecked = checkArray.get(holder.adapterPosition)
    }
}
