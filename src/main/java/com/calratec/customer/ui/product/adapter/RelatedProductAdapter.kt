/*
 * Binds related-product entries into cells, showing the price only to logged-in users and a login
 * prompt to everyone else. Each product image is loaded into a square whose side is computed once
 * from the screen width and reused on every bind.
 */
package com.calratec.customer.ui.product.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.App
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.Seller
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.widget.load

class RelatedProductAdapter(data: List<Seller.ProductsBean>) : BaseQuickAdapter<Seller.ProductsBean, RelatedProductAdapter.ViewHolder>(
    R.layout.item_related_product, data) {
    /**
     * Side length in pixels shared by all cells; it is 0 until the init block runs.
     */
    private var imgW = 0
    override fun convert(holder: ViewHolder, item: Seller.ProductsBean)
    {
        if (AppPreferences.instance.isLogin){
            holder.tvPrice.text = item.price_format
        }else{
            holder.tvPrice.text = mContext.getText(R.string.text_login_price)
        }
        load(holder.img, item.image)
        (holder.img.layoutParams as FrameLayout.LayoutParams).apply {
            width = imgW
            height = imgW
            holder.img.layoutParams = this
        }
    }

    inner class ViewHolder(itemView: View)  : BaseViewHolder(itemView){
        val tvPrice = itemView.findViewById<TextView>(R.id.item_related_product_tv_price)!!
        val img = itemView.findViewById<ImageView>(R.id.item_related_product_img)!!
    }

    init {
        // A third of the screen width minus 12 pixels; on a 1080-pixel-wide screen each side is
        // 348.
        imgW = (App.instance.resources.displayMetrics.widthPixels / 3) - 12
    }
}
