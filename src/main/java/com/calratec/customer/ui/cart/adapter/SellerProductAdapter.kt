/*
 * Binds one product row in a seller's checkout list, filling in its name, variant label, image and
 * a quantity-times-price line.
 */
package com.calratec.customer.ui.cart.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.widget.load

class SellerProductAdapter(data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean>):
    BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean.ProductsBean, BaseViewHolder>(R.layout.item_checkout_product, data) {
    override fun convert(helper: BaseViewHolder, item: CartMultiBean.ZonesBean.SellersBean.ProductsBean) {
        helper.getView<TextView>(R.id.item_checkout_product_tv_name).text = item.name
        // Joins already formatted strings without doing any arithmetic. For example, quantity 2,
        // price "$3.00" and subtotal "$6.00" show as "2x$3.00=$6.00".
        helper.getView<TextView>(R.id.item_checkout_product_tv_num).text = "${item.quantity}x${item.price_format}=${item.subtotal_format}"
        load(helper.getView<ImageView>(R.id.item_checkout_product_img), item.image)
        helper.getView<TextView>(R.id.tv_variant_label).text = item.variant_label
    }
}
