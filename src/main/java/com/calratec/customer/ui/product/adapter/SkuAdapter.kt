/*
 * Lists a product's SKU variants with their label, price, stock and the quantity already in the
 * cart. Clicks on the minus and plus buttons are passed to the host's child-click listener. The
 * shown count changes only when cart_quantity changes and the row is bound again.
 */
package com.calratec.customer.ui.product.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.SkusBean

class SkuAdapter(data: List<SkusBean>) : BaseQuickAdapter<SkusBean, SkuAdapter.ViewHolder>(R.layout.sku_item, data) {

    override fun convert(holder: ViewHolder?, item: SkusBean?)
    {
        holder!!.skuName.text = item!!.variant_labels
        holder.skuPrice.text = item.price_format
        // The stock label is the localized prefix string followed directly by the raw number, for
        // example the prefix then "5".
        holder.skuQuantity.text =mContext.getString(R.string.repertory_num) + item.quantity.toString()
        holder.tvQuantity.text =item.cart_quantity.toString()
        holder.addOnClickListener(R.id.dialog_options_tv_minus)
        holder.addOnClickListener(R.id.dialog_options_tv_plus)

    }

    inner class ViewHolder(itemView: View)  : BaseViewHolder(itemView){
        val skuName = itemView.findViewById<TextView>(R.id.sku_name)!!
        val tvQuantity = itemView.findViewById<TextView>(R.id.dialog_options_tv_quantity)!!
        val skuPrice = itemView.findViewById<TextView>(R.id.sku_price)!!
        val skuQuantity = itemView.findViewById<TextView>(R.id.sku_quantity)!!
    }

}
