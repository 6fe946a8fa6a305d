/*
 * Binds each saved-seller entry to a row with a swipe-to-reveal layout. Each row shows the store
 * name, the avatar, the saved count, order, contact and violation stats, and a label for the
 * seller zone. Taps on the revealed remove button and on the row body go to the adapter's
 * item-child click listener with the row's current position, and then the row closes. Every row's
 * SlideLayout reports its open and close changes to this adapter, which passes them to one
 * SlideManager shared by the whole list.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.d.lib.slidelayout.SlideLayout
import com.d.lib.slidelayout.SlideManager
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.WishSellerListBean

/**
 * The adapter is its own slide-state listener, so one object receives the state changes of every
 * row.
 */
class WishListSellerAdapter(data: List<WishSellerListBean.DataBean>) :
        BaseQuickAdapter<WishSellerListBean.DataBean, WishListSellerAdapter.ViewHolder>(R.layout.item_wish_list_seller, data),
        SlideLayout.OnStateChangeListener {
    /**
     * There is one manager for all rows, so it sees every slide layout, not just the one in a
     * single row.
     */
    private val manager: SlideManager? = SlideManager()

    override fun convert(holder: ViewHolder?, item: WishSellerListBean.DataBean?) {
        // A null or blank store name shows "--" in its place.
        if (item!!.store_name.isNullOrBlank()) {
            holder!!.tvName.text = "--"
        } else {
            holder!!.tvName.text = item.store_name
        }
        Glide.with(mContext)
                .load(item.avatar)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(holder!!.img)

        // The holder's adapterPosition is read at click time, so the listener gets the row's
        // current index even after the list has shifted. The slide then closes, so the row goes
        // back to its closed state after the action.
        holder.btnRemove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getOnItemChildClickListener() != null) {
                    onItemChildClickListener.onItemChildClick(this@WishListSellerAdapter, v, holder.adapterPosition)
                }
                holder.wishListSlide.close()
            }
        })
        holder.sellerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getOnItemChildClickListener() != null) {
                    onItemChildClickListener.onItemChildClick(this@WishListSellerAdapter, v, holder.adapterPosition)
                }
                holder.wishListSlide.close()
            }
        })
        // The count comes first, then the save_num text. For example, a count of 12 becomes "12"
        // followed by that string.
        holder!!.tvNum.text = item.wishlist_count.toString() + mContext.getString(R.string.save_num)
        holder.wishListSlide.setOnStateChangeListener(this)
        // When stats is null, the three stat views are not set in this call.
        if (item.stats != null) {
            holder.orderLevel.setText(item.stats.order.toString())
            holder.answerRate.setText(item.stats.contact.toString() + "%")
            holder.violationNum.setText(item.stats.violation.toString())
            // Zero violations get the gray background. Any other count gets the gray-yellow one.
            if (item.stats.violation == 0) {
                holder.violationNum.setBackgroundResource(R.drawable.gray_signle)
            } else {
                holder.violationNum.setBackgroundResource(R.drawable.gray_yellow_signle)
            }
        }
        // A zone id of 0 marks a third-party seller with a blue tag. Any other id shows the
        // supplier tag.
        if (item.seller_zone_id == 0) {
            holder.sellerZoneSign.setText(mContext.getString(R.string.third_seller))
            holder.sellerZoneSign.setBackgroundResource(R.drawable.bg_car_tv_blue)
        } else {
            holder.sellerZoneSign.setText(mContext.getString(R.string.supplier))
            holder.sellerZoneSign.setBackgroundResource(R.drawable.bg_car_tv_surplire)
        }
    }

    override fun onChange(layout: SlideLayout, isOpen: Boolean) {
        manager!!.onChange(layout, isOpen)
    }

    /**
     * Returns the manager's own result for closing the other open layouts.
     */
    override fun closeAll(layout: SlideLayout): Boolean {
        return manager!!.closeAll(layout)
    }

    /**
     * Each view is looked up once when the holder is built, so convert only assigns values.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.item_wish_list_tv_name)
        val tvNum: TextView = itemView.findViewById(R.id.item_wish_list_tv_save_num)
        val img: ImageView = itemView.findViewById(R.id.item_wish_list_img)
        val btnRemove: TextView = itemView.findViewById(R.id.item_product_btn_delete)
        val sellerZoneSign: TextView = itemView.findViewById(R.id.seller_zone_sign)
        val sellerView: LinearLayoutCompat = itemView.findViewById(R.id.seller_view)
        val wishListSlide: SlideLayout = itemView.findViewById(R.id.wish_list_slide)
        val orderLevel: TextView = itemView.findViewById(R.id.order_level)
        val answerRate: TextView = itemView.findViewById(R.id.answer_speed)
        val violationNum: TextView = itemView.findViewById(R.id.violation_record)
    }
}
