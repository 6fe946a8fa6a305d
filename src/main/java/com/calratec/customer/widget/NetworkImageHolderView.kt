/*
 * Banner holder: createView builds and keeps one ImageView, and UpdateUI loads its page's data
 * into that view through Glide.
 */
package com.calratec.customer.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.calratec.customer.R

/** Banner page showing its item, an image URL, through Glide. */
class NetworkImageHolderView : Holder<Any> {
    /**
     * Assigned in createView; because the field is lateinit, a call to UpdateUI before createView
     * would throw.
     */
    private lateinit var imageView: ImageView

    override fun createView(context: Context): View {
        imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        return imageView
    }

    override fun UpdateUI(context: Context, position: Int, data: Any?) {
        // img_place_holder shows both while loading and when the load fails.
        Glide.with(context).load(data)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(imageView)
    }
}
