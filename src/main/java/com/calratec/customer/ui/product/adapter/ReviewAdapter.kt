/*
 * Binds customer reviews with author, text, date, star rating and avatar. When a review has
 * attached media, they are shown in a nested horizontal list backed by ReviewItemAdapter. Tapping
 * a non-video item there opens a PopupWindow with that image's source and position. Taps on the
 * review button go to the host's child-click listener.
 */
package com.calratec.customer.ui.product.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ImagesBean
import com.calratec.customer.bean.cloud.ReviewBean
import com.calratec.customer.widget.PopupWindow

class ReviewAdapter(data: List<ReviewBean.DataBean>) : BaseQuickAdapter<ReviewBean.DataBean, ReviewAdapter.ViewHolder>
                                                        (R.layout.item_all_review, data) {

    override fun convert(holder: ViewHolder?, item: ReviewBean.DataBean?)
    {
        holder!!.tvName.text = item!!.author
        holder.tvComment.text = item.text
        holder.tvDate.text = item.date_added
        // The rating is written as progress, so how it maps to stars depends on the bar's max and
        // step size set in the layout.
        holder.rating.progress = item.rating

        // Glide shows the placeholder while the avatar loads and also when loading fails.
        Glide.with(mContext)
            .load(item.customer_avatar)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.img)

        // Each bind creates a new nested adapter and layout manager, so a recycled row never keeps
        // another review's media. The list is hidden when images is null or empty.
        if(!item.images.isNullOrEmpty()){
            holder.reviewItemRc.visibility = View.VISIBLE

            val adapter = ReviewItemAdapter(item.images)
            holder.reviewItemRc.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            holder.reviewItemRc.adapter = adapter
            adapter.notifyDataSetChanged()

            adapter.setOnItemClickListener { adapter, view, position ->
                val imagesBean = adapter.data[position] as ImagesBean
                // Video entries ignore taps and only images open the popup. The cast requires
                // mContext to be an Activity.
                if(!imagesBean.isIs_video){
                    PopupWindow(mContext as Activity,imagesBean.src ,position).apply {
                        showPopupWindow()
                    }
                }
            }
        }else{
            holder.reviewItemRc.visibility = View.GONE
        }
        // Registers review_btn so its clicks reach the OnItemChildClickListener that the host
        // sets.
        holder.addOnClickListener(R.id.review_btn)
    }

    inner class ViewHolder(itemView: View)  : BaseViewHolder(itemView){
        val img = itemView.findViewById<ImageView>(R.id.item_all_review_img)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_all_review_tv_name)!!
        val rating = itemView.findViewById<AppCompatRatingBar>(R.id.item_all_review_rating)!!
        val tvComment = itemView.findViewById<TextView>(R.id.item_all_review_tv_comment)!!
        val tvDate = itemView.findViewById<TextView>(R.id.item_all_review_tv_date)!!
        val reviewItemRc = itemView.findViewById<RecyclerView>(R.id.review_item_rc)!!
        val reviewBtn = itemView.findViewById<TextView>(R.id.review_btn)!!

    }
}
