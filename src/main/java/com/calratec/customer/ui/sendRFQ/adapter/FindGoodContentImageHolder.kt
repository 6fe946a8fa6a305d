/*
 * Holds the single image view of a content image row, found once when the holder is created.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class FindGoodContentImageHolder(view: View) : BaseViewHolder(view) {

    val ivImage = view.findViewById<ImageView>(R.id.iv_image)
}
