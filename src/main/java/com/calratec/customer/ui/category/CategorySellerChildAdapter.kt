/*
 * Adapter for a seller's category grid that uses the same four item types and layouts as
 * CategoryLv2Adapter but keeps no selection state. Tapping a type 2 entry, or a type 3 entry with
 * a name, passes its category_id to the callback set through setOnListener. Type 1 rows only show
 * a title, and type 4 rows are not bound.
 */
package com.calratec.customer.ui.category

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CategoryItem

class CategorySellerChildAdapter(data: List<CategoryItem>) : BaseMultiItemQuickAdapter<CategoryItem,BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_category_type_1)
        addItemType(2, R.layout.item_category_type_2)
        addItemType(3, R.layout.item_category_type_3)
        addItemType(4, R.layout.item_category_type_4)
    }

    /**
     * Null until setOnListener is called, so taps before that do nothing.
     */
    private var listener:((Int)->Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CategoryItem) {
         when(helper.itemViewType){
            1 ->{//标题
               helper.setText(R.id.item_category_tv_title,item.name)
            }
            2 ->{
               helper.setText(R.id.item_category_tv_title,item.name)
               Glide.with(mContext).load(item.image).into(helper.getView<ImageView>(R.id.item_category_iv_icon))
               helper.itemView.setOnClickListener {
                   listener?.invoke(item.category_id)
               }
            }
            3 ->{
                if (!TextUtils.isEmpty(item.name)){
                    helper.setText(R.id.item_category_tv_name,item.name)
                    Glide.with(mContext).load(item.image).into(helper.getView<ImageView>(R.id.item_category_iv_icon))
                    helper.itemView.setOnClickListener {
                        listener?.invoke(item.category_id)
                    }
                }else{
                    // An empty name yields a blank, unclickable cell, which clears whatever a
                    // recycled view may still show.
                    helper.setText(R.id.item_category_tv_name,"")
                    helper.setImageResource(R.id.item_category_iv_icon,R.color.transparent)
                    helper.itemView.setOnClickListener(null)
                }

            }
            else ->{}
        }
    }

    /**
     * Replaces any earlier callback, since only one listener is kept.
     */
    fun setOnListener(listener:(id:Int)->Unit){
        this.listener = listener
    }
}
