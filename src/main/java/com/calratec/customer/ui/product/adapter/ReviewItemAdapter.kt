/*
 * Fills each cell of a review's media strip. Videos show a fixed bundled video graphic and images
 * show their thumbnail, with a placeholder both while loading and on error. Taps are handled by
 * the item-click listener that ReviewAdapter attaches.
 */
package com.calratec.customer.ui.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ImagesBean

class ReviewItemAdapter(data: List<ImagesBean>) : BaseQuickAdapter<ImagesBean, ReviewItemAdapter.ViewHolder>(
    R.layout.review_gv_item, data) {

    override fun convert(holder: ViewHolder?, item: ImagesBean?)
    {
        // For videos the item's own media is not loaded. The bundled video_img drawable is shown
        // instead, centre-cropped.
        if (item!!.isIs_video){
            holder!!.ivReviewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(mContext).setDefaultRequestOptions(
                RequestOptions()
                    .centerCrop()
                    .error(R.drawable.img_place_holder)
                    .placeholder(R.drawable.img_place_holder))
                .load(R.drawable.video_img).into(holder.ivReviewImage)

        }else {
            Glide.with(mContext)
                .load(item.thumb)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(holder!!.ivReviewImage)
        }
    }

    inner class ViewHolder(itemView: View)  : BaseViewHolder(itemView){
        val ivReviewImage = itemView.findViewById<ImageView>(R.id.iv_review_image)!!
        val itemReviewPlayBtn = itemView.findViewById<ImageView>(R.id.item_review_play_btn)!!
        val view_btn = itemView.findViewById<RelativeLayout>(R.id.view_btn)!!
    }
}
