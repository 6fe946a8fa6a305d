/*
 * Binds one cart variant row (label, quantity, formatted price, checkbox and selectability) and
 * turns taps into RxBus events, so listeners elsewhere apply the cart changes. The adapter changes
 * data itself in only two places: `item.selected` in edit mode, and removing a row whose quantity
 * reaches zero. `isEdit`, set through `toggleMode`, decides what a checkbox tap does. In edit mode
 * it flips `selected` and posts `UpdateCart`. Otherwise it posts `CartSelect` or `UnCartSelect`
 * carrying the row's `cart_id`.
 */
package com.calratec.customer.ui.cart.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CartMultiBean
import com.calratec.customer.rx.RxBus
import com.calratec.customer.rx.RxEvents

class CartMultiChildAdapter(data: List<CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean>) : BaseQuickAdapter<CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean, CartMultiChildAdapter.ViewHolder>(
    R.layout.item_cart_product_child, data) {
    /**
     * Starts true, so until `toggleMode(false)` is called, checkbox taps only flip
     * `item.selected`.
     */
    private var isEdit=true

    fun toggleMode(enable:Boolean){
        isEdit=enable
        // The click listeners read `isEdit` when tapped, so the full refresh is only needed to
        // redraw the rows.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        /**
         * The `!!` calls make holder creation fail at once if the layout lacks one of these views.
         */
        val check=itemView.findViewById<CheckBox>(R.id.item_cart_child_check)!!
        val tvAttr=itemView.findViewById<TextView>(R.id.item_cart_tv_attr)!!
        val tvPlus=itemView.findViewById<View>(R.id.item_cart_tv_plus)!!
        val tvMinus=itemView.findViewById<View>(R.id.item_cart_tv_minus)!!
        val tvQuantity=itemView.findViewById<TextView>(R.id.item_cart_tv_quantity)!!
        val tvSubtotal=itemView.findViewById<TextView>(R.id.item_cart_tv_subtotal)!!
        val tvPriceUnit = itemView.findViewById<TextView>(R.id.tv_price_unit)!!
        val llEditNum = itemView.findViewById<View>(R.id.ll_edit_num)
        val ivCanSelect = itemView.findViewById<ImageView>(R.id.iv_can_selected)
    }



    override fun convert(holder: ViewHolder, item:CartMultiBean.ZonesBean.SellersBean.ProductsBean.VariantsBean) {
        holder.tvAttr.text=item.variant_label
        holder.tvQuantity.text="${item.quantity}"

        holder.tvSubtotal.text=item.price_format
        println("    selected:${item.selected}")
        holder.check.isChecked=item.selected
        // A `CheckBox` toggles before its click listener runs, so `isChecked` here is the state
        // after the tap.
        holder.check.setOnClickListener {
            // Each list only ever holds this one row's `cart_id`.
            val listSelect= arrayListOf<Int>()
            val listUnSelect= arrayListOf<Int>()
            if(holder.check.isChecked){
                if(isEdit){
                    //编辑模式下可选择
                    item.selected=true
                    RxBus.post(RxEvents.UpdateCart())

                }else{
                    //非编辑商品可选 也可下单
                    listSelect.add(item.cart_id)
                    RxBus.post(RxEvents.CartSelect(listSelect))
                }
            }else{
                if(isEdit){
                    //编辑模式下可取消下单全部选择
                    item.selected=false
                    RxBus.post(RxEvents.UpdateCart())
                }else{
                    //非编辑模式下 判断选择 不可下单
                    listUnSelect.add(item.cart_id)
                    RxBus.post(RxEvents.UnCartSelect(listUnSelect))
                }
            }
        }

        //设置添加监听
        holder.tvPlus.setOnClickListener {
            // The quantity moves in steps of `minimum`: with quantity 6 and minimum 3, plus asks
            // for 9 and minus for 3. `item.quantity` itself is left unchanged, so the shown number
            // updates only when the row is bound again with new data.
            val num=item.quantity+item.minimum
            //调用事件监听 更新数据
            val event=RxEvents.AddCartNum(item.cart_id,num)
            event.productId = item.product_id
            RxBus.post(event)
        }
        //设置相减监听
        holder.tvMinus.setOnClickListener {
            val num=item.quantity-item.minimum
            //调用事件监听 更新数据
            val event=RxEvents.AddCartNum(item.cart_id,num)
            event.productId = item.product_id
            RxBus.post(event)

            // The row is removed locally only when the result is exactly 0, for example quantity 3
            // with minimum 3. The event is still posted first so listeners can delete the cart
            // entry.
            if(num==0){
                //移除item
                data.removeAt(holder.adapterPosition)
                notifyDataSetChanged()
            }
        }

        holder.tvPriceUnit.text = "/${mContext.getString(R.string.price)}"
        // Rows that can't be selected get a disabled checkbox, grey text and no quantity controls.
        // Instead they show an image chosen by `isHas_product`.
        holder.check.isEnabled = item.isCan_select
        if (item.isCan_select){
            holder.tvPriceUnit.setTextColor(mContext.resources.getColor(R.color.text_black))
            holder.tvSubtotal.setTextColor(mContext.resources.getColor(R.color.bg_red))
            holder.tvAttr.setTextColor(mContext.resources.getColor(R.color.text_black))
            holder.llEditNum.visibility = View.VISIBLE
            holder.ivCanSelect.visibility = View.GONE
        }else{
            holder.tvPriceUnit.setTextColor(mContext.resources.getColor(R.color.text_default))
            holder.tvSubtotal.setTextColor(mContext.resources.getColor(R.color.text_default))
            holder.tvAttr.setTextColor(mContext.resources.getColor(R.color.text_default))
            holder.llEditNum.visibility = View.GONE
            holder.ivCanSelect.visibility = View.VISIBLE
            if(item.isHas_product){
                holder.ivCanSelect.setImageResource(R.drawable.image_product_has)
            }else{
                holder.ivCanSelect.setImageResource(R.drawable.image_product_sell_out)
            }
        }
    }


}
