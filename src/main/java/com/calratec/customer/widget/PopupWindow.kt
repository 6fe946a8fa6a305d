/*
 * Shows a popup holding one image loaded from a URL, closed by a tap on the image. BasePopupWindow
 * gets the layout from getPopupView, the view to dismiss on click from getClickToDismissView, and
 * the view to animate from getAnimaView, with an empty animation set as the show animation.
 */
package com.calratec.customer.widget

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.calratec.customer.R

import razerdp.basepopup.BasePopupWindow

class PopupWindow(context: Activity, private var imgUrls: String, position: Int) : BasePopupWindow(context) {

    init {
        (findViewById(R.id.popup_image) as ImageView).apply {
            // An empty URL skips loading, so the image keeps whatever the layout gives it.
            if (imgUrls.isNotEmpty()) {
                println("imgUrls:$imgUrls")
                Glide.with(context).load(imgUrls)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(this)
            }
            setOnClickListener {
                dismiss()
            }

        }
    }

    override fun getShowAnimation(): Animation {
        // This set has no child animations and so adds no motion when shown.
        return AnimationSet(false)
    }

    override fun getClickToDismissView(): View {
        return mPopupView
    }

    override fun getPopupView(): View {
        return getPopupViewById(R.layout.popup_window)
    }

    override fun getAnimaView(): View {
        return findViewById(R.id.popup_anima)
    }


}
