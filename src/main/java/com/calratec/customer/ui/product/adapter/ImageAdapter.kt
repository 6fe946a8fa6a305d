/*
 * Pages through images in a ViewPager, with one zoomable PhotoView per string that Glide loads.
 * Each created view is added to the pager and returned as that page's key, so the page is matched
 * to its view by equality and later removed. Optional click and long-click callbacks get the page
 * position.
 */
package com.calratec.customer.ui.product.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.lxj.xpopup.photoview.PhotoView

class ImageAdapter(context: Context, data: List<String>) : PagerAdapter() {

    private val dataList: List<String> = data
    private val mContext = context
    private var onItemClickListener: ((position: Int) -> Unit)? = null
    private var onItemLongClickListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (position: Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: (position: Int) -> Unit) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * The position is captured when the page is created. The callbacks are read at tap time, so
     * they may be set after pages already exist.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = dataList[position]
        val photoView = PhotoView(mContext)
        Glide.with(mContext).load(data).into(photoView)

        photoView.setOnClickListener {
            onItemClickListener?.invoke(position)
        }

        /**
         * 注意，如果OnLongClickListener有返回true，longClick之后就不能再click操作了
         */
        photoView.setOnLongClickListener {
            onItemLongClickListener?.invoke(position)
            true
        }

        container.addView(photoView)
        return photoView
    }

    /**
     * The key returned by instantiateItem is the view itself, so equality identifies the page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Every page reports as changed, so notifyDataSetChanged destroys and rebuilds all pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
