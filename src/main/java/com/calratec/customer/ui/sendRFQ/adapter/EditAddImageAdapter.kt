/*
 * Binds each picked image row: loads its large image, removes the row when the delete icon is
 * tapped, and opens a full-screen viewer over every image's large URL.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.bean.local.BeenNetImage
import com.calratec.customer.utils.ImageLoader
import com.calratec.customer.widget.load

class EditAddImageAdapter(data:ArrayList<BeenNetImage>):BaseQuickAdapter<BeenNetImage, AddImageHolder>(R.layout.item_edit_image,data){

    override fun convert(helper: AddImageHolder, item: BeenNetImage) {
        helper.image.load(item.image_large)

        helper.delete.setOnClickListener {
            // Reads the position at click time, so rows removed above this one since binding do
            // not change which item goes.
            remove(helper.layoutPosition)
        }

        helper.image.setOnClickListener {
            XPopup.Builder(helper.image.context)
                .isDestroyOnDismiss(true)
                .asImageViewer(
                    helper.image,
                    helper.adapterPosition,
                    data.map { "${it.image_large}" },
                    { popupView, position -> },
                    ImageLoader()
                ).show()
        }
    }
}
