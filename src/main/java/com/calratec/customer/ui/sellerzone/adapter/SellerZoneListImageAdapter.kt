/*
 * Binds each seller product to a cell with its image, name and price. Glide shows the placeholder
 * drawable while loading and on error. The price is visible only to logged-in users, and everyone
 * else sees a login prompt string. The inner ViewHolder finds the three views once, so convert
 * only sets their content.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.Seller
import com.calratec.customer.utils.preferences.AppPreferences

class SellerZoneListImageAdapter(data: List<Seller.ProductsBean>) : BaseQuickAdapter<Seller.ProductsBean, SellerZoneListImageAdapter.ViewHolder>(R.layout.item_image_seller_zone, data) {

    override fun convert(holder: ViewHolder, item: Seller.ProductsBean?) {
        Glide.with(mContext)
                .load(item!!.image)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(holder.img)

        // The login state is read on every bind, so a change shows only after rows are bound
        // again.
        if (AppPreferences.getInstance().getIsLogin()) {
            holder.tvPrice.text = item.price_format
        } else {
            holder.tvPrice.text = mContext.getString(R.string.text_login_price)
        }

        holder.tvName.text = item.name
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each !! cast throws when the holder is created if the layout is missing the id or the
         * view has another type.
         */
        val img: ImageView = itemView.findViewById<View>(R.id.seller_zone_img)!! as ImageView
        val tvPrice: TextView = itemView.findViewById<View>(R.id.seller_zone_money)!! as TextView
        val tvName: TextView = itemView.findViewById<View>(R.id.tv_product_name)!! as TextView
    }
}
