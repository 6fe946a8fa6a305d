/*
 * Holds the image and delete-icon views of one added-image row, looked up once when the holder is
 * built.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class AddImageHolder(view: View) : BaseViewHolder(view) {

    val image = view.findViewById<ImageView>(R.id.iv_image)
    val delete = view.findViewById<ImageView>(R.id.iv_delete)
}
