/*
 * Lays out a feed post's images as square cells sized from the screen width. Tapping a cell opens
 * an XPopup image viewer over the full-size versions of all images in the adapter, starting at the
 * tapped one. Saving and the page indicator are turned off in the viewer, and the viewer is
 * destroyed when dismissed.
 */
package com.calratec.customer.ui.sellerzone.adapter.productCategory

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerDetalsBean
import com.calratec.customer.utils.ImageLoader
import com.calratec.customer.widget.load

class ImageFeedsAdapter(data: List<SellerDetalsBean.FeedsBean.ImagesBean>) :
    BaseQuickAdapter<SellerDetalsBean.FeedsBean.ImagesBean, ImageFeedsAdapter.Holder>(R.layout.item_image, data) {
    val imgWith: Int

    init {
        val resources = App.instance.resources
        // A third of the screen width minus six 2dp gaps. For example, a 1080px screen at density
        // 3 gives 1080 / 3 - 6 * 6 = 324px.
        imgWith = resources.displayMetrics.widthPixels / 3 - ConvertUtils.dp2px(2f) * 6
    }

    override fun convert(helper: Holder, item: SellerDetalsBean.FeedsBean.ImagesBean) {
        helper.img.load(item.small)
        // The view's existing params are changed in place to make a square cell.
        val layoutParams = helper.img.layoutParams
        layoutParams.width = imgWith
        layoutParams.height = imgWith
        helper.img.setOnClickListener {
            // The tapped view is the source for the viewer, and adapterPosition is the start
            // index. The full-size URLs are in the same order as data, so that index selects the
            // tapped image.
            XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asImageViewer(
                    helper.img,
                    helper.adapterPosition,
                    data.map {it.full},
                    { popupView, position ->
                    },
                    ImageLoader()
                )
                .isShowSaveButton(false)
                .isShowIndicator(false)
                .show()
        }
    }

    class Holder(view: View) : BaseViewHolder(view) {
        val img = view.findViewById<ImageView>(R.id.iv_image)
    }
}
