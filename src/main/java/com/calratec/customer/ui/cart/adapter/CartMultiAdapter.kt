/*
 * Binds each cart product row in one of two ways: a single product gets its own price and quantity
 * editor, while a product with variants gets a nested list driven by CartMultiChildAdapter. Two
 * flags decide how rows look and how the check box acts. isEdit is set through toggleMode and
 * showCartMult through showProduct, and each setter rebinds every row. Taps on plus, minus and the
 * check box post RxEvents through RxBus for other code to handle. Every bind also recomputes the
 * product's own selection from its variants before the check box is drawn.
 */
package com.calratec.customer.ui.cart.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents
import com.calratec.customer.ui.product.ProductDetailActivity

class CartMultiAdapter(data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean>) :
    BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean.ProductsBean, CartMultiAdapter.ViewHolder>(
        R.layout.item_cart_product,
        data
    ) {
    /**
     * When true, the nested variant list is shown in place of the total piece count; it starts
     * false, so rows first show only the count.
     */
    private var showCartMult = false
    /**
     * Starts true. In edit mode the check box writes selected flags on the beans and posts
     * UpdateCart; otherwise it posts CartSelect or UnCartSelect with cart ids and leaves the beans
     * untouched.
     */
    private var isEdit = true
    /**
     * Rebinds every row so each check box's enabled state and each child adapter's mode follow the
     * new flag.
     */
    fun toggleMode(enable: Boolean) {
        isEdit = enable
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, item: CartMultiBean.ZonesBean.SellersBean.ProductsBean) {
        holder.tvName.text = if (AppConfig.debug) "[${item.product_id}]${item.name}" else item.name
        holder.variantLabel.text = item.variant_label
        Glide.with(mContext).load(item.image).placeholder(com.calratec.customer.R.drawable.img_place_holder).error(
            com.calratec.customer.R.drawable.img_place_holder).into(holder.img)
        // one entry per selectable entry that is not selected yet
        val unselectedList = ArrayList<Int>()
        // Variant branch: the product-level price and quantity editor are hidden, and the count is
        // the sum of variant quantities, e.g. variants holding 2 and 3 show "5" followed by the
        // piece string.
        if (item.variants != null && item.variants.isNotEmpty()) {

            // A fresh child adapter is built on every bind, so the child list always reflects the
            // current variants and the current isEdit value.
            val adapter = mContext.let { CartMultiChildAdapter(item.variants) }
            holder.childrenRc.layoutManager = LinearLayoutManager(mContext)
            holder.childrenRc.adapter = adapter
            if (isEdit)adapter.toggleMode(true) else adapter.toggleMode(false)
            holder.productPrice.visibility = View.GONE
            holder.editNumBtn.visibility = View.GONE
            var num = 0
            for (v in item.variants) {
                num +=v.quantity
                // Only variants that can be selected but are not selected are counted, so a
                // variant that cannot be selected never keeps the product unchecked.
                if (!v.selected&&v.isCan_select) {
                    unselectedList.add(1)
                }
            }
            holder.numberProduct.text = "$num${mContext.getString(R.string.piece)}"
        }else{
            // Single-product branch: the editor is shown only when the product can be selected.
            holder.productPrice.visibility = View.VISIBLE
            if (item.can_select) {
                holder.editNumBtn.visibility = View.VISIBLE
            } else {
                holder.editNumBtn.visibility = View.GONE
            }
            holder.numberProduct.text = "${item.quantity}${mContext.getString(R.string.piece)}"
            holder.tvSubtotal.text = item.price_format
            holder.tvQuantity.text = item.quantity.toString()
            if (!item.selected) {
                if (item.can_select) {
                    unselectedList.add(1)
                }
            }
        }
        // Applied after both branches so that either branch's count text is hidden whenever the
        // variant list is showing.
        if (showCartMult) {
            holder.numberProduct.visibility = View.GONE
            holder.childrenRc.visibility = View.VISIBLE
        }else{
            holder.numberProduct.visibility = View.VISIBLE
            holder.childrenRc.visibility = View.GONE
        }

        // Posts the requested quantity as the current quantity plus the minimum step, e.g. 4 + 2 =
        // 6; item.quantity itself is not changed here.
        holder.tvPlus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val num = item.getQuantity() + item.getMinimum()
                val addCartNum = RxEvents.AddCartNum(item.getCart_id(), num)
                addCartNum.productId = item.getProduct_id()
                RxBus.post(addCartNum)
            }
        })
        holder.tvMinus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The quantity after subtracting one minimum step is posted as is, e.g. 2 - 2 = 0.
                val num: Int = item.getQuantity() - item.getMinimum()
                val addCartNum: RxEvents.AddCartNum = RxEvents.AddCartNum(item.getCart_id(), num)
                addCartNum.productId = item.getProduct_id()
                RxBus.post(addCartNum)
                // At exactly zero the row is also removed locally at once. The bounds check skips
                // removal when the holder has no valid position, such as NO_POSITION (-1).
                if (num==0){
                    if (holder.adapterPosition < data.size&&holder.adapterPosition>=0){
                        data.removeAt(holder.adapterPosition)
                        notifyDataSetChanged()
                    }

                }
            }
        })
        item.setProductSelected(unselectedList.size == 0)
        holder.cartCheck.isChecked = item.selected
        holder.cartCheck.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val list = ArrayList<Int>()
                val toList = ArrayList<Int>()
                // By the time the click listener runs, the CheckBox has already toggled, so
                // isChecked is the new state the user asked for.
                if (holder.cartCheck.isChecked) {
                    if (isEdit) {
                        if (item.variants == null || item.variants.isEmpty()) {
                            item.selected = (true) } else {
                            for (bean in item.variants) {
                                bean.selected =(true)
                            }
                        }
                        RxBus.post(RxEvents.UpdateCart())
                    }else{
                        // Collects either the product's single cart_id or the cart_id of every
                        // variant, including variants that cannot be selected.
                        if (item.variants == null || item.variants.isEmpty()) {
                            list.add(item.cart_id)
                        }else{
                            for (bean in item.variants) {
                               list.add(bean.cart_id)
                            }
                        }
                        RxBus.post(RxEvents.CartSelect(list))
                    }
                } else {
                    if (isEdit) {
                        if (item.variants == null || item.variants.isEmpty()) {
                            item.selected = (false)
                        } else {
                            for (bean in item.variants) {
                                bean.selected =(false)
                            }
                        }
                        RxBus.post(RxEvents.UpdateCart())
                    }else{
                        // Mirrors the checked branch and gathers the same ids for UnCartSelect.
                        if (item.variants == null || item.variants.isEmpty()) {
                            toList.add(item.cart_id)
                        }else{
                            for (bean in item.variants) {
                                toList.add(bean.cart_id)
                            }
                        }
                        RxBus.post(RxEvents.UnCartSelect(toList))
                    }
                }
            }
        })
        holder.productViewBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            // Opens the detail screen only when isHas_product is true, passing productId and
            // isShow set to false.
            if (item.isHas_product){
                val bundle = Bundle()
                bundle.putInt("productId", item.getProduct_id())
                bundle.putBoolean("isShow", false)
                val intent: Intent = Intent(mContext, ProductDetailActivity::class.java)
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
            }
        })

        // The default drawable is set again on every bind because a recycled holder may still
        // carry the stroke drawable from a row that could not be selected.
        holder.cartCheck.setButtonDrawable(mContext.getDrawable(R.drawable.selector_check))
        holder.tvSubtotalUnit.text = "/${mContext.getString(R.string.piece)}"
        // In edit mode every row can be checked. Otherwise only single products are limited by
        // can_select, while products with variants stay enabled.
        if (isEdit) {
            holder.cartCheck.isEnabled = (true)
        }else{
            if (item.variants == null || item.variants.isEmpty()) {
                holder.cartCheck.isEnabled = (item.can_select)
                if (!item.can_select) {
                    holder.cartCheck.setButtonDrawable(mContext.getDrawable(R.drawable.shape_bg_round_stork))
                }
            }else{
                holder.cartCheck.isEnabled = (true)
            }

        }
        // Selectable rows use black text with a red subtotal, and the status image is hidden.
        if (item.can_select) {
            holder.ivCanSelect.visibility = View.GONE
            holder.tvSubtotalUnit.setTextColor(mContext.resources.getColor(R.color.text_black))
            holder.tvName.setTextColor(mContext.resources.getColor(R.color.text_black))
            holder.tvSubtotal.setTextColor(mContext.resources.getColor(R.color.bg_red))
        } else {
            // A product that cannot be selected and has no variants gets greyed text and a status
            // image: image_product_sell_out when isHas_product is true, image_product_has
            // otherwise. With variants, the normal colours are kept.
            if (item.variants == null || item.variants.isEmpty()) {
                if (item.isHas_product) {
                    holder.ivCanSelect.setImageResource(R.drawable.image_product_sell_out)
                }else{
                    holder.ivCanSelect.setImageResource(R.drawable.image_product_has)
                }

                holder.ivCanSelect.visibility = View.VISIBLE
                holder.tvSubtotalUnit.setTextColor(mContext.resources.getColor(R.color.text_default))
                holder.tvName.setTextColor(mContext.resources.getColor(R.color.text_default))
                holder.tvSubtotal.setTextColor(mContext.resources.getColor(R.color.text_default))
            }else{
                holder.ivCanSelect.visibility = View.GONE
                holder.tvSubtotalUnit.setTextColor(mContext.resources.getColor(R.color.text_black))
                holder.tvName.setTextColor(mContext.resources.getColor(R.color.text_black))
                holder.tvSubtotal.setTextColor(mContext.resources.getColor(R.color.bg_red))
            }

        }
    }

    /**
     * Looks up the row's views once per holder. The casts and !! throw when the holder is created
     * if the layout lacks any of these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val cartCheck = itemView.findViewById(R.id.item_cart_check) as CheckBox
        val tvName = itemView.findViewById(R.id.item_cart_tv_name) as TextView
        val img = itemView.findViewById(R.id.item_cart_image) as ImageView
        val childrenRc = itemView.findViewById(R.id.children_rc) as RecyclerView
        val productPrice = itemView.findViewById(R.id.product_price) as LinearLayoutCompat
        val editNumBtn = itemView.findViewById(R.id.edit_num_btn) as LinearLayoutCompat
        val productViewBtn = itemView.findViewById(R.id.product_view_btn) as LinearLayoutCompat
        val tvPlus = itemView.findViewById<View>(R.id.item_cart_tv_plus)!!
        val tvMinus = itemView.findViewById<View>(R.id.item_cart_tv_minus)!!
        val tvQuantity = itemView.findViewById(R.id.item_cart_tv_quantity) as TextView
        val tvSubtotal = itemView.findViewById(R.id.item_cart_tv_subtotal) as TextView
        val tvSubtotalUnit = itemView.findViewById(R.id.tv_price_unit) as TextView
        val ivCanSelect = itemView.findViewById(R.id.iv_can_selected) as ImageView
        val numberProduct = itemView.findViewById(R.id.number_product) as TextView
        val variantLabel = itemView.findViewById(R.id.tv_variant_label) as TextView
    }
    /**
     * Rebinds every row so each one switches between the piece count and the nested variant list.
     */
    fun showProduct(show: Boolean) {
        showCartMult = show
        notifyDataSetChanged()
    }
}
