/*
 * Binds featured-product rows: a Glide-loaded image with a placeholder, model and tax labels,
 * name, price, discount and new badges, cart quantity controls and a seller link. Prices show only
 * while AppPreferences reports a login, and the cart buttons also require a login, otherwise they
 * open SignInActivity. The cart buttons change cart_quantity on the bound item in steps of its
 * minimum, update the row at once, pass the click to the adapter's child-click listener, and then
 * ask for a rebind. Because the item object itself is changed, that rebind and later ones read the
 * new quantity.
 */
package com.calratec.customer.ui.product.adapter

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.FeatruedProductBean
import com.calratec.customer.ui.account.SignInActivity
import com.calratec.customer.ui.sellerzone.SellerCenterActivity
import com.calratec.customer.utils.preferences.AppPreferences

class ProductFeatureAdapter(data: List<FeatruedProductBean>) :
    BaseQuickAdapter<FeatruedProductBean, ProductFeatureAdapter.ViewHolder>(
        R.layout.item_recommended_products,
        data
    ) {

    override fun convert(holder: ViewHolder?, item: FeatruedProductBean?) {
        // Both holder and item must be non-null, because the !! operators throw otherwise.
        Glide.with(mContext).load(item!!.image)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder!!.img)
        // The resource text and the model are joined with no separator added between them.
        holder.tvModel.text = mContext.getString(R.string.product_modle) + item.model
        if (item.isTax_type) {
            holder.tvTax.text = mContext.getString(R.string.tax)
        } else {
            holder.tvTax.text = mContext.getString(R.string.after_tax)
        }
        holder.tvName.text = item.name
        // Login state is read only at bind time, so a row shows prices after login only once it is
        // bound again.
        if (!AppPreferences.getInstance().getIsLogin()) {
            holder.tvPrice.text = mContext.getText(R.string.text_login_price)
            holder.tvOldPrice.text = ""
        } else {
            holder.tvPrice.text = item.price_format
            // Example: a price of 8 against an origin_price of 10 shows 8 as the price and 10
            // struck through beside it, while equal values hide the old price.
            if (item.price != item.origin_price) {
                holder.tvOldPrice.text = item.origin_price_format
                val paint = holder.tvOldPrice.paint
                // Sets the paint's flags to strike-through alone, so the original price is drawn
                // crossed out.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                holder.tvOldPrice.visibility = View.VISIBLE
            } else {
                holder.tvOldPrice.visibility = View.GONE
            }
        }
        // The discount badge depends only on the price difference, so it also shows for users who
        // are logged out.
        if (item.price != item.origin_price) {
            holder.discountTip.visibility = View.VISIBLE
        } else {
            holder.discountTip.visibility = View.GONE
        }
        if (item.isIs_new) {
            holder.newTip.visibility = View.VISIBLE
        } else {
            holder.newTip.visibility = View.GONE
        }

        // A quantity of zero hides both the minus button and the count, leaving only the add
        // button.
        if (item.cart_quantity == 0) {
            holder.reduceToCart.visibility = View.GONE
            holder.tvPayNum.visibility = View.GONE
        } else {
            holder.tvPayNum.text = item.cart_quantity.toString()
            holder.reduceToCart.visibility = View.VISIBLE
            holder.tvPayNum.visibility = View.VISIBLE
        }

        // Listeners are set again on every bind, replacing the earlier ones, so a recycled holder
        // acts on the item it currently shows.
        holder.reduceToCart.setOnClickListener {
            if (AppPreferences.getInstance().getIsLogin()) {
                if (item.cart_quantity != 0) {
                    // Subtracts one minimum step and floors at zero, for example quantity 5 with
                    // minimum 2 goes 5, 3, 1, then maxOf(0, -1) gives 0.
                    item.cart_quantity = maxOf(0, item.cart_quantity - item.minimum)
                    holder.tvPayNum.text = item.cart_quantity.toString()
                }
                if (item.cart_quantity == 0) {
                    holder.reduceToCart.visibility = View.GONE
                    holder.tvPayNum.visibility = View.GONE
                } else {
                    holder.reduceToCart.visibility = View.VISIBLE
                    holder.tvPayNum.visibility = View.VISIBLE
                }
                // The listener runs after the quantity has changed, so it sees the new value on
                // the item.
                onItemChildClickListener?.onItemChildClick(
                    this@ProductFeatureAdapter, it, holder.adapterPosition
                )
                // The rebind redraws the whole row from the updated item.
                notifyItemChanged(holder.adapterPosition)
            } else {
                val intent = Intent(mContext, SignInActivity::class.java)
                mContext.startActivity(intent)
            }
        }

        val seller = item.seller
        // A seller_zone_id of 0 means the row shows the company and a tap opens the seller centre
        // by seller_id. Otherwise it shows the zone name and opens the centre by zone id, passing
        // 0 as the seller.
        if (seller.seller_zone_id == 0) {
            holder.tvZoneName.text = seller.company
        } else {
            holder.tvZoneName.text = seller.seller_zone_name
        }
        holder.tvZoneName.setOnClickListener {
            if (item.seller.seller_zone_id == 0) {
                SellerCenterActivity.start(mContext!!, item.seller.seller_id, 0)
            } else {
                SellerCenterActivity.start(mContext!!, 0, item.seller.seller_zone_id)
            }
        }
        holder.addToCart.setOnClickListener {
            if (AppPreferences.getInstance().getIsLogin()) {
                // Adds one minimum step with no upper bound in this code, for example 0 with
                // minimum 3 goes to 3, then 6.
                item.cart_quantity += item.minimum
                holder.tvPayNum.text = item.cart_quantity.toString()
                holder.reduceToCart.visibility = View.VISIBLE
                holder.tvPayNum.visibility = View.VISIBLE
                onItemChildClickListener?.onItemChildClick(
                    this@ProductFeatureAdapter, it, holder.adapterPosition
                )
                notifyItemChanged(holder.adapterPosition)
            } else {
                val intent = Intent(mContext, SignInActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }


    /**
     * Looks up each child view once per holder, so convert never searches the layout again; the
     * first eight lookups throw through !! if the layout lacks their ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img: ImageView
        val tvName: TextView
        val tvModel: TextView
        val tvPrice: TextView
        val tvOldPrice: TextView
        val tvTax: TextView

        val tvZoneName: TextView
        val zoneView: RelativeLayout

        val reduceToCart: TextView
        val tvPayNum: TextView
        val addToCart: TextView
        val newTip: TextView
        val discountTip: TextView

        init {
            img = itemView.findViewById<ImageView>(R.id.product_image)!!
            tvName = itemView.findViewById<TextView>(R.id.product_name)!!
            tvModel = itemView.findViewById<TextView>(R.id.product_model)!!
            tvPrice = itemView.findViewById<TextView>(R.id.product_price)!!
            tvOldPrice = itemView.findViewById<TextView>(R.id.product_old_price)!!
            tvTax = itemView.findViewById<TextView>(R.id.product_tax)!!

            tvZoneName = itemView.findViewById<TextView>(R.id.product_zone)!!
            zoneView = itemView.findViewById<RelativeLayout>(R.id.zone_view)!!

            reduceToCart = itemView.findViewById(R.id.reduce_to_cart)
            tvPayNum = itemView.findViewById(R.id.tv_payNum)
            addToCart = itemView.findViewById(R.id.add_to_cart)
            newTip = itemView.findViewById(R.id.product_new_tip)
            discountTip = itemView.findViewById(R.id.discount_tip)
        }
    }
}
