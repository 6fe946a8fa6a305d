/*
 * Binds each saved card to a stripe_card_item row, showing a masked card number and its formatted
 * expiry.
 */
package com.calratec.customer.ui.payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.StripeBean

/**
 * Renders the list it is given, so a caller that changes that list must notify the adapter.
 */
class StripeAdapter(data: List<StripeBean.CardsBean>):
    BaseQuickAdapter<StripeBean.CardsBean, StripeAdapter.ViewHolder>(R.layout.stripe_card_item, data) {
    override fun convert(holder: ViewHolder?, item: StripeBean.CardsBean?) {
        // Only the last four digits are shown; for example, last_four "1234" displays as "****
        // **** **** 1234".
        holder!!.cardNumber.text = "**** **** **** ${item!!.last_four}";
        // Stretches the glyphs 20% wider.
        holder.cardNumber.setTextScaleX(1.2f)
        holder.cardTime.text = item.exp_format
    }

    /**
     * Each row's views are looked up once, when the holder is created.
     */
    inner class ViewHolder(itemView : View): BaseViewHolder(itemView) {
        val cardIcon: ImageView = itemView.findViewById<ImageView>(R.id.img_item)!!
        val cardNumber: TextView = itemView.findViewById<TextView>(R.id.txt_card_number)!!
        val cardTime: TextView = itemView.findViewById<TextView>(R.id.txt_item)!!
    }
}
