/*
 * Shows one tapped chat image enlarged in a full-size dialog; tapping the image closes it, and an
 * out-of-range position closes the dialog at once.
 */
package com.calratec.customer.session.activity

import android.content.Context

import com.calratec.customer.R
import com.calratec.customer.ui.product.adapter.ImageAdapter
import com.calratec.customer.widget.dialog.base.BaseWrapDialog
import kotlinx.android.synthetic.main.activity_product_image.*

/**
 * Description:点击图片放大弹窗
 */
class MaxImagePreviewDialog(context:Context,val image:List<String>,val position:Int) : BaseWrapDialog(context) {
    override fun intiView(): Int {
        return R.layout.activity_product_image
    }

    private lateinit var adapter:ImageAdapter
    override fun intiData() {
        setMatch()
        if (position<image.size)
        {
            // Only image[position] goes to the pager, so it sits at index 0. For example, three
            // images and position 1 give a one-item list holding image[1].
            val array= arrayListOf(image[position])
            adapter = ImageAdapter(context, array)
            photo_pager.setAdapter(adapter)
            photo_pager.setCurrentItem(0,true)
            adapter.setOnItemClickListener {
                dismiss()//点击图片返回
            }
        }else dismiss()
    }


}
