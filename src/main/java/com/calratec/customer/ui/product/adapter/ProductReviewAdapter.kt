/*
 * Binds product reviews, showing the date, author, text and star rating. A nested horizontal list
 * shows each review's images. Tapping an image that is not a video opens it in a PopupWindow,
 * which needs the adapter's context to be an Activity.
 */
package com.calratec.customer.ui.product.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ImagesBean
import com.calratec.customer.bean.cloud.productdetail.Reviews
import com.calratec.customer.widget.PopupWindow

class ProductReviewAdapter(data: List<Reviews>) :
    BaseQuickAdapter<Reviews, ProductReviewAdapter.ViewHolder>(
        R.layout.item_product_rewiew, data
    ) {
    protected override fun convert(holder: ViewHolder?, item: Reviews?) {
        // Item and holder must be non-null; the !! operators throw on null.
        val date_added = item!!.date_added
        holder!!.tvInfo.text = date_added
        holder.tvName.text = item.author
        holder.tvMessage.text = item.text
        holder.rating.rating = item.rating

        // images must not be null, or !! throws. Rows with an empty list clear the nested image
        // list.
        if (!item.images!!.isEmpty()) {
            // A new nested adapter and layout manager are created on every bind, so the nested
            // list always reflects the review now bound.
            val adapter = ReviewItemAdapter(item.images)
            holder.videoPictureRc.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            holder.videoPictureRc.adapter = adapter
            adapter.notifyDataSetChanged()
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                    // The cast assumes the clicked adapter is the nested one holding ImagesBean
                    // entries, and position indexes into its data.
                    val imagesBean = adapter.data[position] as ImagesBean
                    // Videos are not previewed in the popup
                    if (!imagesBean.isIs_video) {
                        // The popup receives the image source and its position in the review's
                        // image list.
                        PopupWindow(mContext as Activity, imagesBean.src, position).showPopupWindow()
                    }
                }
            })
        } else {
            // Clearing the adapter stops a recycled holder from still showing the images of the
            // review it held before.
            holder.videoPictureRc.adapter = null
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rating: AppCompatRatingBar
        val tvInfo: TextView
        val tvName: TextView
        val tvMessage: TextView
        val videoPictureRc: RecyclerView

        init {
            rating = itemView.findViewById<AppCompatRatingBar>(R.id.item_review_rating)!!
            tvInfo = itemView.findViewById<TextView>(R.id.item_review_tv_info)!!
            tvName = itemView.findViewById<TextView>(R.id.item_review_tv_name)!!
            tvMessage = itemView.findViewById<TextView>(R.id.item_review_tv_message)!!
            videoPictureRc = itemView.findViewById<RecyclerView>(R.id.video_picture_rc)!!
        }
    }
}
