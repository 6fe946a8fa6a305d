/*
 * Binds wish-list products into swipe-to-reveal rows showing the name, price, model, product image
 * and a new badge. When the price differs from the original, the row also shows the struck-through
 * old price and a discount badge. The adapter listens to every row's SlideLayout and hands those
 * open/close events to one shared SlideManager. Remove clicks go to the item-child click listener
 * and then close the slid row, while taps on the item view are registered through
 * addOnClickListener.
 */
package com.calratec.customer.ui.personal.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.d.lib.slidelayout.SlideLayout
import com.d.lib.slidelayout.SlideManager
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.WishListBean

class WishListAdapter(data: List<WishListBean.DataBean>) :
    BaseQuickAdapter<WishListBean.DataBean, WishListAdapter.ViewHolder>(R.layout.item_wish_list, data),
    SlideLayout.OnStateChangeListener {
    private var manager: SlideManager = SlideManager()
    override fun convert(holder: ViewHolder, item: WishListBean.DataBean) {
        holder.tvName.text = item.name
        holder.tvPrice.text = item.price_format
        holder.tvSummary.text = mContext.getString(R.string.product_modle) + item.model
        // Any difference between price and origin_price, higher or lower, shows the old price and
        // the discount tip. Equal prices hide both, which resets views a recycled row may still be
        // showing.
        if (item.price != item.origin_price) {
            holder.tvOldPrice.text = item.origin_price_format
            holder.tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.tvOldPrice.visibility = View.VISIBLE
            holder.discountTip.visibility = View.VISIBLE
        } else {
            holder.discountTip.visibility = View.GONE
            holder.tvOldPrice.visibility = View.GONE
        }
        if (item.isIs_new) {
            holder.newTip.visibility = View.VISIBLE
        } else {
            holder.newTip.visibility = View.GONE
        }
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder).into(holder.img)
        holder.btnRemove.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            // The listener runs first and the row is closed afterwards, so a row that stays in the
            // list is not left slid open.
            holder.wishListSlide.close()
        }
        holder.wishListSlide.setOnStateChangeListener(this)

        // addOnClickListener routes taps on item_wish_list_view to the same item-child click
        // listener as the remove button, and the listener tells them apart by view id.
        holder.addOnClickListener(R.id.item_wish_list_view)

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.item_wish_list_tv_name)
        val tvPrice: TextView = itemView.findViewById(R.id.item_wish_list_tv_price)
        val tvOldPrice: TextView = itemView.findViewById(R.id.item_wish_list_tv_old_price)
        val tvSummary: TextView = itemView.findViewById(R.id.item_wish_list_tv_summary)
        val img: ImageView = itemView.findViewById(R.id.item_wish_list_img)
        val btnRemove: TextView = itemView.findViewById(R.id.item_product_btn_delete)
        val newTip: TextView = itemView.findViewById(R.id.product_new_tip)
        val discountTip: TextView = itemView.findViewById(R.id.discount_tip)
        val wishListSlide: SlideLayout = itemView.findViewById(R.id.wish_list_slide)

    }

    /**
     * Open/close changes from any row are handed to the single manager, so it sees every row's
     * state.
     */
    override fun onChange(layout: SlideLayout?, isOpen: Boolean) {
        manager.onChange(layout, isOpen)
    }

    /**
     * The return value comes from the shared manager, which tracks the open rows across the whole
     * list.
     */
    override fun closeAll(layout: SlideLayout?): Boolean {
        return manager.closeAll(layout)
    }
}
