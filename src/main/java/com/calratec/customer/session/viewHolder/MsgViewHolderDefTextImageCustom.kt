/*
 * Shows a custom chat message that carries text and images. The attachment is turned into an
 * ImageBean, the text shows only when non-empty, and the images fill a three-column grid. Because
 * cell size depends on the grid's width, a draw listener copies the measured width into the
 * adapter and refreshes it. A global layout listener then removes both listeners once a layout
 * follows a draw. The listeners live in fields, so a rebind of this reused holder first detaches
 * the previous pair.
 */
package com.calratec.customer.session.viewHolder

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.calratec.customer.R
import com.calratec.customer.session.extension.CustomAttachment
import com.calratec.customer.session.file.ImageBean

/**
 * 图文merge
 */
class MsgViewHolderDefTextImageCustom(adapter : BaseMultiItemFetchLoadAdapter<*, *>):MsgViewHolderBase(adapter) {

    var tvText: TextView? = null
    var rv_image: RecyclerView? = null//图片容器

    override fun inflateContentView() {
        tvText = view.findViewById(R.id.tv_text)
        rv_image = view.findViewById(R.id.rv_image_count)
    }

    override fun bindContentView() {
        val attachment = message.attachment as CustomAttachment
        // The attachment is written back to JSON and read again as an ImageBean to get its text,
        // images and thumbnails.
        val imageBean = Gson().fromJson(attachment.toJson(false), ImageBean::class.java)

        tvText!!.text = imageBean.text
        Log.i("打印", "自定义图文消息: "+attachment.toJson(false))
        if (imageBean.text !=null&&imageBean.text.isNotEmpty())
        tvText!!.visibility = View.VISIBLE
        else tvText!!.visibility = View.GONE
        val images = imageBean.images
        if (images.isNotEmpty()) {
            rv_image?.visibility = View.VISIBLE
            val data = imageBean.thumbnails
            // Thumbnails are the list that is shown, while the full images serve a single-image
            // cell and the preview.
            val imageAdapter = ImageAdapter(message,data, images)
            rv_image?.adapter = imageAdapter
            rv_image?.layoutManager= GridLayoutManager(
                rv_image?.context!!,
                3
            )
            // Drops the listeners of an earlier bind so they do not keep feeding an old adapter.
            draw?.let { rv_image?.viewTreeObserver?.removeOnDrawListener(it) }
            layoutListener?.let { rv_image?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            draw = ViewTreeObserver.OnDrawListener { //布局开始
                isDescriptionListenerAdded = true
                Log.i("打印","图文控件的宽: "+rv_image?.measuredWidth)
                imageAdapter.width= rv_image!!.measuredWidth
                imageAdapter.notifyDataSetChanged()
            }
            rv_image?.viewTreeObserver?.addOnDrawListener(draw)//添加获取宽度的监听器
            layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Only a layout that follows a draw ends the measuring; a layout before
                        // any draw leaves both listeners in place.
                        if (isDescriptionListenerAdded) { //布局结束
                            isDescriptionListenerAdded = false
                            rv_image?.viewTreeObserver?.removeOnDrawListener(draw) //移除监听器
                            rv_image?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                    }
                }
            rv_image?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        } else rv_image?.visibility = View.GONE
    }

    private var isDescriptionListenerAdded = false
    var draw: ViewTreeObserver.OnDrawListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    override fun getContentResId(): Int {
        return R.layout.image_text
    }

    override fun onItemLongClick(): Boolean {
        return true
    }
}
