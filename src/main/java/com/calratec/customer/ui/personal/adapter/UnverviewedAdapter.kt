/*
 * Lists products for review and loads each product image with Glide. The row button's label
 * depends on the isReviewed flag, which is fixed when the adapter is constructed. Button clicks go
 * to the adapter's item-child click listener, leaving the screen to decide what to open.
 */
package com.calratec.customer.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.UnreviewedProductBean

class UnverviewedAdapter(data: List<UnreviewedProductBean.DataBean>,private val isReviewed:Boolean) :
    BaseQuickAdapter<UnreviewedProductBean.DataBean, UnverviewedAdapter.ViewHolder>(R.layout.item_unreviewed_products, data) {
    override fun convert(holder: ViewHolder, item: UnreviewedProductBean.DataBean) {
        holder.tvName.text = item.name
        // The placeholder shows while the image loads, and the same drawable replaces an image
        // that fails to load.
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder).into(holder.img)
        // One flag serves the whole list, so every row shows either the check_detals label or the
        // review_now label, never a mix.
        if (isReviewed){
            holder.btn.setText(R.string.check_detals)
        }else{
            holder.btn.setText(R.string.review_now)
        }
        holder.btn.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this,it,holder.adapterPosition)
        }

    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.item_unreviewed_tv_name)
        val img: ImageView = itemView.findViewById(R.id.item_unreviewed_img)
        val btn: TextView = itemView.findViewById(R.id.item_unreviewed_btn)

    }

}
