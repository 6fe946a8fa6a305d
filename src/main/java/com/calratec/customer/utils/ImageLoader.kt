/*
 * Connects Glide to XPopup's image viewer. loadImage shows a picture with one placeholder for both
 * loading and errors. getImageFile downloads the same source through Glide and returns the file.
 */
package com.calratec.customer.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.calratec.customer.R
import java.io.File

class ImageLoader : XPopupImageLoader {
    override fun loadImage(position: Int, url: Any, imageView: ImageView) {
        Glide.with(imageView).load(url)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
            .into(imageView)
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        return try {
            // get() blocks the calling thread until the download ends; any failure, interruption
            // included, is printed and gives null.
            Glide.with(context).downloadOnly().load(uri).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
