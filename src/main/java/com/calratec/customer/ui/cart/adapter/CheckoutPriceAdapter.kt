/*
 * Shows each checkout order total as one row pairing its title with its preformatted value; no
 * arithmetic is done here, the text is shown as given.
 */
package com.calratec.customer.ui.cart.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CheckoutBean

class CheckoutPriceAdapter(data: List<CheckoutBean.OrderTotalsBean?>) :
    BaseQuickAdapter<CheckoutBean.OrderTotalsBean, CheckoutPriceAdapter.ViewHolder>(
        R.layout.item_checkout_price,
        data
    ) {

    /**
     * The list type admits null entries, but a null holder or item throws at these non-null
     * assertions instead of leaving a blank row.
     */
    override fun convert(holder: ViewHolder?, item: CheckoutBean.OrderTotalsBean?) {
        holder!!.tvName.text = item!!.title
        holder.tvValue.text = item.value_format
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.checkout_price_title)!!
        val tvValue: TextView = itemView.findViewById<TextView>(R.id.checkout_price_value)!!
    }
}
