package com.calratec.customer.widget

import android.app.Activity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.calratec.customer.R
import com.calratec.customer.ui.welcome.ViewPagerAdatper
import razerdp.basepopup.BasePopupWindow

/** Full-screen gallery of the image URLs, opened at [position]; a tap on an image closes it. */
class DetailPopupWindow(activity: Activity, images: ArrayList<String>, position: Int) :
    BasePopupWindow(activity.also { creating = it }) {

    private companion object {
        // The base constructor asks for the views before this class can hold the activity.
        var creating: Activity? = null
    }

    init {
        creating = null
        val pages = ArrayList<View>()
        images.forEach { url ->
            pages.add(ImageView(activity).apply {
                Glide.with(this).load(url)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(this)
                setOnClickListener { dismiss() }
            })
        }
        val pager = (mPopupView as FrameLayout).getChildAt(0) as ViewPager
        pager.adapter = ViewPagerAdatper(pages)
        pager.currentItem = position
    }

    // Called from the base constructor, before init: the pages are added in init.
    override fun getPopupView(): View =
        FrameLayout(creating!!).apply { addView(ViewPager(context)) }

    override fun getAnimaView(): View = mPopupView

    override fun getClickToDismissView(): View = mPopupView

    override fun getShowAnimation(): Animation = AlphaAnimation(0f, 1f).apply { duration = 200 }
}
