/*
 * Binds recommended-product cards with image, model, tax label, name, price pair, seller or zone
 * name, and discount and new badges. The price text is written twice, first from the special price
 * and then by a login check, so the second block decides what is finally shown. Tapping the seller
 * line opens SellerCenterActivity with either a seller id or a zone id, with 0 in the other slot.
 */
package com.calratec.customer.ui.cart.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.wechat.RecentProducts
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.preferences.AppPreferences

class ProductCartAdapter(data:List<RecentProducts>):BaseQuickAdapter<RecentProducts, ProductCartAdapter.ViewHolder>(
    R.layout.item_recommended_products,data) {
    override fun convert(holder: ViewHolder?, item: RecentProducts?) {
        Glide.with(mContext).load(item!!.image)
            .placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder)
            .into(holder!!.img)
        holder.tvModel.text=mContext.getString(R.string.product_modle)+item.model

        if (item.isTax_type)
            holder.tvTax.text=mContext.getString(R.string.tax)
        else
            holder.tvTax.text=mContext.getString(R.string.after_tax)

        holder.tvName.text=item.name
        // Most of this branch is overwritten below. Only the strike-through flag and a GONE
        // visibility survive, and that GONE is undone only when the user is logged in and price
        // differs from origin_price.
        if (item.special!=null){
            holder.tvPrice.text=item.special_format
            holder.tvOldPrice.text=item.price_format
            holder.tvOldPrice.paint.flags = holder.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }else{
            holder.tvPrice.text=item.price_format
            holder.tvOldPrice.visibility=View.GONE
        }
        // When logged out, a login prompt replaces the price and the old price is blanked. When
        // logged in, price_format is shown, and origin_price_format is struck through and shown
        // only when price differs from origin_price. For example, 80 against 100 shows both, while
        // 100 against 100 hides the old price.
        if(!AppPreferences.getInstance().getIsLogin()){
            holder.tvPrice.text = mContext.getText(R.string.text_login_price)
            holder.tvOldPrice.text = ""
        } else {
            holder.tvPrice.text = item.price_format
            if (item.price != item.origin_price) {
                holder.tvOldPrice.text = item.origin_price_format
                holder.tvOldPrice.paint.flags = holder.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.tvOldPrice.visibility = View.VISIBLE
            }else{
                holder.tvOldPrice.visibility = View.GONE
            }
        }
        // A seller_zone_id of 0 selects the company name; any other value selects the zone name.
        if (item.seller.seller_zone_id==0){
            holder.tvZoneName.text=item.seller.company
        }else{
            holder.tvZoneName.text=item.seller.seller_zone_name
        }
        // The same zone test picks which id is passed to SellerCenterActivity.start.
        holder.tvZoneName.setOnClickListener(View.OnClickListener {
            if (item.seller.seller_zone_id==0){
                SellerCenterActivity.start(mContext,item!!.seller.seller_id,0)
            }else{
                SellerCenterActivity.start(mContext,0,item!!.seller.seller_zone_id)
            }

        })
        // The discount badge uses the same price versus origin_price test as the old price,
        // whether or not the user is logged in.
        if (item.price != item.origin_price){
            holder.discountTip.visibility=View.VISIBLE
        }else{
            holder.discountTip.visibility=View.GONE
        }
        if (item.isIs_new)
            holder.newTip.visibility=View.VISIBLE
        else
            holder.newTip.visibility=View.GONE
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        val img: ImageView = view.findViewById<ImageView>(R.id.product_image)!!
        val tvName: TextView = view.findViewById<TextView>(R.id.product_name)!!
        val tvModel: TextView = view.findViewById<TextView>(R.id.product_model)!!
        val tvPrice: TextView = view.findViewById<TextView>(R.id.product_price)!!
        val tvOldPrice: TextView = view.findViewById<TextView>(R.id.product_old_price)!!
        val tvTax: TextView = view.findViewById<TextView>(R.id.product_tax)!!
        val tvZoneName: TextView = view.findViewById<TextView>(R.id.product_zone)!!
        val discountTip = view.findViewById<TextView>(R.id.discount_tip)
        val newTip = view.findViewById<TextView>(R.id.product_new_tip)
    }

}
