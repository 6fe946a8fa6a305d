/*
 * Serves a fixed list of page views. instantiateItem attaches the view for a position and returns
 * it as the page key, isViewFromObject matches keys by identity, and destroyItem detaches the
 * view, so pages are reused rather than rebuilt.
 */
package com.calratec.customer.ui.welcome

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pager over ready-made page views (the guide pages). */
class ViewPagerAdatper(private val views: ArrayList<View>) : PagerAdapter() {

    override fun getCount() = views.size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
