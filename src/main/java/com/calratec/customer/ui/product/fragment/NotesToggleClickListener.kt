/*
 * Expands or collapses the seller notes text on each click. It flips single-line mode on the given
 * text view, then sets the arrow icon from the seller_zone_notes view in the fragment: cart_down
 * while it is one line, cart_up while it is expanded.
 */
package com.calratec.customer.ui.product.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.ProductDetailBean

class NotesToggleClickListener(
        private val textView: TextView,
        private val fragment: ProductDetailFragment,
        private val product: ProductDetailBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        textView.isSingleLine = !textView.isSingleLine
        fragment.view!!.findViewById<ImageView>(R.id.iv_seller_zone_notes)
                .setImageResource(if (fragment.view!!.findViewById<TextView>(R.id.seller_zone_notes).isSingleLine) R.drawable.cart_down else R.drawable.cart_up)
    }
}
