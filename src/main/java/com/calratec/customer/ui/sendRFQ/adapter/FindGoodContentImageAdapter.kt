/*
 * Binds each content image row to its small version; tapping it opens a full-screen viewer that
 * pages through every image's large version, starting at the tapped row.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.FindGoodsContentBean
import com.calratec.customer.utils.ImageLoader
import com.calratec.customer.widget.load

class FindGoodContentImageAdapter(data:ArrayList<FindGoodsContentBean.ImagesBean>):BaseQuickAdapter<FindGoodsContentBean.ImagesBean, FindGoodContentImageHolder>(R.layout.item_find_goods_content_image,data){

    override fun convert(helper: FindGoodContentImageHolder, item: FindGoodsContentBean.ImagesBean) {
        helper.ivImage.load(item.image_small)

        helper.ivImage.setOnClickListener {
            // The URL list keeps one entry per item in data order, so the adapter position selects
            // the tapped image as the first page.
            XPopup.Builder(helper.ivImage.context)
                .isDestroyOnDismiss(true)
                .asImageViewer(
                    helper.ivImage,
                    helper.adapterPosition,
                    data.map { it.image_large.toString()  },
                    { popupView, position -> },
                    ImageLoader()
                ).show()
        }
    }
}
