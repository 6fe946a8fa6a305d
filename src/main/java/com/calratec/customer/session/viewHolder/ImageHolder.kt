/*
 * Looks up a grid cell's image view and its LinearLayout container once; the container id comes
 * from the NIM uikit resources.
 */
package com.calratec.customer.session.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class ImageHolder(view:View) : BaseViewHolder(view) {
    val ivImage:ImageView=view.findViewById(R.id.iv_image)
    val clContent:LinearLayout=view.findViewById(com.netease.nim.uikit.R.id.cl_content)

}
