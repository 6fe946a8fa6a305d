/*
 * Fills the image grid of a text-and-image chat message. When there are several images, data
 * thumbnails go into square cells; a single image loads its full maxImage entry instead. Nothing
 * is sized or loaded until width is set and the list is refreshed.
 */
package com.calratec.customer.session.viewHolder

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.calratec.customer.R
import com.calratec.customer.session.activity.MaxImagePreviewDialog

class ImageAdapter(val message: IMMessage,val data:ArrayList<String>,val maxImage:ArrayList<String>) :
    BaseQuickAdapter<String, ImageHolder>(R.layout.image, data) {
    /**
     * Width in pixels; while it is 0, cells keep their size and load no image.
     */
    var width=0
    override fun convert(helper: ImageHolder, item: String) {
        var params=helper.clContent.layoutParams
        if (width>0) {
            if (data.size>1){//多张
                // Three columns share the width, so a width of 900 gives 300 by 300 cells.
                params.width=width/3
                params.height=width/3
                Glide.with(helper.ivImage).load(item)
                        .placeholder(R.drawable.img_place_holder)
                        .error(R.drawable.img_place_holder)
                        .into(helper.ivImage)
                helper.ivImage.scaleType= ImageView.ScaleType.CENTER
            }else{//一张
                params.width=width
                // A lone image spans the full width and is two thirds of it high, so 900 gives 900
                // by 600.
                params.height=width-width/3
                if (helper.adapterPosition<maxImage.size){
                    Glide.with(helper.ivImage).asBitmap().load(maxImage[helper.adapterPosition])
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .into(helper.ivImage)
                }
                helper.ivImage.scaleType= ImageView.ScaleType.FIT_START
            }
        }
        helper.clContent.layoutParams=params
        // A tap opens the dialog on maxImage at this cell's position.
        helper.ivImage.setOnClickListener {
            MaxImagePreviewDialog(it.context,maxImage,helper.adapterPosition).show()
        }
    }

}
