/*
 * Binds recommended product cards that show an image, name, model, formatted price and minimum
 * quantity. The horizontal padding depends only on the row position, and there is no click
 * handling here.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.widget.load

/**
 * 推荐商品
 */
class RecommendProductAdapter: BaseQuickAdapter<ProductListBean.DataBean, BaseViewHolder>(R.layout.item_product_recommend) {
    override fun convert(helper: BaseViewHolder, item: ProductListBean.DataBean) {
        // The first card gets 10dp on its left and 5dp on its right, and every other card gets 5dp
        // on both sides. This leaves a 10dp leading margin and a 10dp gap between neighbouring
        // cards.
        if (helper.layoutPosition == 0) {
            helper.itemView.setPadding(ConvertUtils.dp2px(10f),0,ConvertUtils.dp2px(5f),0)
        } else {
            helper.itemView.setPadding(ConvertUtils.dp2px(5f),0,ConvertUtils.dp2px(5f),0)
        }
        helper.getView<ImageView>(R.id.iv_image).load(item.image)
        helper.getView<TextView>(R.id.tv_name).text = item.name
        // The model is appended directly after the label, with no separator.
        helper.getView<TextView>(R.id.tv_mode).text = mContext.getString(R.string.product_model)+item.model
        helper.getView<TextView>(R.id.tv_price).text = item.price_format
        // The minimum order count comes first, followed by the minimum string resource.
        helper.getView<TextView>(R.id.tv_min_num).text = item.minimum.toString() + mContext.resources.getString(R.string.minimum)
    }
}
