/*
 * Binds a list of image URIs to grid cells. Each cell's holder finds its ImageView once, and
 * convert has Glide load the URI into it.
 */
package com.calratec.customer.ui.gallery

import android.net.Uri
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class GalleryImgAdapter(data: List<Uri>) :
        BaseQuickAdapter<Uri, GalleryImgAdapter.ViewHolder>(R.layout.item_gallery_img, data) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The view is looked up once per holder, so convert does not search the item view on every
         * bind.
         */
        val image: ImageView = itemView.findViewById<ImageView>(R.id.item_gallery_img)!!
    }

    override fun convert(helper: ViewHolder?, item: Uri?) {
        //load the picture, showing the launcher icon until it is ready
        Glide.with(mContext)
                .load(item!!)
                .placeholder(R.mipmap.ic_launcher)
                .into(helper!!.image)
    }
}
