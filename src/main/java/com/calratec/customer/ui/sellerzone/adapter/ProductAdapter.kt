/*
 * Binds the rows of a seller's product list, showing price, model, minimum order and cart quantity
 * controls. Prices appear only for logged-in users, and a struck-through original price appears
 * when it differs from the current one. The add and subtract buttons go to changeProductNum. For
 * master products this opens the product detail page. For other products it computes a new
 * quantity and sends it, with a JSON cart payload, to the registered OnProductChangeNumListener. A
 * row shows a new quantity only after changeQuantityToId stores it and redraws that row.
 */
package com.calratec.customer.ui.sellerzone.adapter

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.ProductListBean
import com.calratec.customer.ui.product.ProductDetailActivity
import com.calratec.customer.utils.preferences.AppPreferences
import com.calratec.customer.utils.setOnCheckLoginClickListener
import com.calratec.customer.widget.load

class ProductAdapter(data: List<ProductListBean.DataBean>) :
    BaseQuickAdapter<ProductListBean.DataBean, ProductAdapter.Holder>(R.layout.item_seller_product, data) {

    override fun convert(helper: Holder, item: ProductListBean.DataBean) {
        // Removes the "new" tip from the layout for items that are not new, so it takes up no
        // space.
        helper.new.visibility = if (item.is_new) View.VISIBLE else View.GONE
        helper.img.load(item.image)
        helper.title.text = item.name
        helper.tv_sku.text = mContext.getString(R.string.product_model) + "：" + item.model
        helper.tv_mininum.text = item.minimum.toString() + mContext.getString(R.string.minimum)

        // A logged-out user sees a login prompt in place of the price.
        if (!AppPreferences.getInstance().isLogin) {
            helper.tv_price.text = mContext.getText(R.string.text_login_price)
            helper.tv_old_price.text = ""
        } else {
            helper.tv_price.text = item.price_format
            // For example, a price of 80 against an original price of 100 shows the formatted 100
            // with a strike-through line beside the current price.
            if (item.price != item.origin_price) {
                helper.tv_old_price.text = item.origin_price_format
                // Adds the strike-through flag with a bitwise OR and keeps the paint's other
                // flags.
                helper.tv_old_price.paint.flags = helper.tv_old_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                helper.tv_old_price.visibility = View.VISIBLE
            } else {
                helper.tv_old_price.visibility = View.GONE
            }
        }

        helper.tv_price.setOnCheckLoginClickListener { }
        helper.tv_change_quantity.text = item.cart_quantity.toString()

        // The quantity text and the subtract button appear only when the item is already in the
        // cart and is not a master product. The add button is always shown.
        if (item.cart_quantity > 0 && !item.isIs_master) {
            //显示编辑数量
            helper.tv_change_quantity.visibility = View.VISIBLE
            helper.iv_cut_quantity.visibility = View.VISIBLE
        } else {
            helper.tv_change_quantity.visibility = View.GONE
            helper.iv_cut_quantity.visibility = View.GONE
        }

        helper.iv_add_quantity.setOnCheckLoginClickListener {
            changeProductNum(item, true)
        }
        helper.iv_cut_quantity.setOnCheckLoginClickListener {
            changeProductNum(item, false)
        }
        helper.cl_root.setOnClickListener {
            val bundle = Bundle()
            // The id is stored as a Long but passed as an Int. With isShow false, the detail page
            // opens from a row tap rather than from the quantity buttons.
            bundle.putInt("productId", item.product_id.toInt())
            bundle.putBoolean("isShow", false)
            mContext.startActivity(
                Intent(mContext, ProductDetailActivity::class.java).putExtras(bundle)
            )
        }
    }

    private fun changeProductNum(item: ProductListBean.DataBean, isAdd: Boolean) {
        // Master products are not changed here. The add and subtract buttons open the detail page
        // with isShow set to true instead.
        if (item.isIs_master) {
            val bundle = Bundle()
            bundle.putInt("productId", item.product_id.toInt())
            bundle.putBoolean("isShow", true)
            val intent = Intent(mContext, ProductDetailActivity::class.java)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        } else {
            //修改购物车
            val quantity = if (isAdd) item.cart_quantity + item.minimum else item.cart_quantity - item.minimum
            // Builds a one-element array such as [{"product_id":12,"quantity":6,"option":null}].
            // The Kotlin string concatenation turns the null into the literal text null.
            val value = StringBuilder(
                "[" +
                        "{" + "\"product_id\":" + item.product_id + ",\"quantity\":" + quantity +
                        ",\"option\":" + null
            ).append("}")
                .append("]")
            // If no listener has been set, the change is dropped without any effect.
            onProductChangeNumListener?.onChange(item.product_id, quantity, value.toString())
        }
    }

    /**
     * 更改该商品id的数量
     * @param id
     * @param quantity
     */
    fun changeQuantityToId(id: Long, quantity: Int) {
        // Only the first row with a matching product_id is updated. If no row matches, the index
        // is -1 and nothing happens.
        val sel = data.indexOfFirst { it.product_id == id }

        if (sel > -1) {
            //找到该商品
            data[sel].cart_quantity = quantity
            notifyItemChanged(sel)
        }
    }

    /**
     * Looks up each row view once, when the holder is created, so convert does not search the view
     * tree on every bind.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val img = view.findViewById<ImageView>(R.id.img)
        val new = view.findViewById<TextView>(R.id.product_new_tip)
        val title = view.findViewById<TextView>(R.id.title)
        val tv_sku = view.findViewById<TextView>(R.id.tv_sku)
        val tv_mininum = view.findViewById<TextView>(R.id.tv_mininum)
        val tv_price = view.findViewById<TextView>(R.id.tv_price)
        val tv_old_price = view.findViewById<TextView>(R.id.tv_old_price)
        val iv_add_quantity = view.findViewById<View>(R.id.iv_add_quantity)
        val iv_cut_quantity = view.findViewById<View>(R.id.iv_cut_quantity)
        val tv_change_quantity = view.findViewById<TextView>(R.id.tv_change_quantity)
        val cl_root = view.findViewById<View>(R.id.cl_root)
    }

    /**
     * Stays null until setOnProductChangeNumListener is called.
     */
    private var onProductChangeNumListener: OnProductChangeNumListener? = null
    fun setOnProductChangeNumListener(onProductChangeNumListener: OnProductChangeNumListener) {
        this.onProductChangeNumListener = onProductChangeNumListener
    }

    /**
     * Receives the product id, the new quantity and the cart payload text built in
     * changeProductNum.
     */
    interface OnProductChangeNumListener {
        fun onChange(productsId: Long, quantity: Int, productData: String)
    }
}
