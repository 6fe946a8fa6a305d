/*
 * Adapter for the second-level grid of category entries, with four view types, that tracks which
 * entries the user has ticked. Selection lives in three structures keyed by category_id:
 * checkedArray drives the tick icon, while selectedArray and selectedItemArray collect the chosen
 * ids. The two sets differ in that selectAll leaves the group entry itself out of selectedArray. A
 * click toggles these structures, passes the new state to the item through setParentCheck,
 * notifies the item click listener and logs selectedArray. Group-wide changes rebind the list
 * through notifyDataSetChanged.
 */
package com.calratec.customer.ui.category

import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CategoryItem
import com.calratec.customer.utils.LogUtil
import java.util.HashSet

class CategoryLv2Adapter(data: List<CategoryItem>) : BaseMultiItemQuickAdapter<CategoryItem,BaseViewHolder>(data) {

    /**
     * Overwritten with the mainId of each item as it is bound, so it holds the value from the most
     * recently bound row.
     */
    var parentID = 0

    /**
     * 按 category_id 记录勾选状态
     */
    val checkedArray = SparseBooleanArray()

    /**
     * Chosen category ids. selectAll adds only entries whose category_id differs from their
     * parent_id, while single clicks add the clicked id directly.
     */
    val selectedArray = HashSet<Int>()

    /**
     * Chosen ids, including the group entry that selectAll marks.
     */
    val selectedItemArray = HashSet<Int>()

    /**
     * Maps CategoryItem item types to layouts. Type 1 is a title, types 2 and 3 are tickable
     * tiles, and type 4 gets a layout but no binding in convert.
     */
    init {
        addItemType(1, R.layout.item_category_type_1)
        addItemType(2, R.layout.item_category_type_2)
        addItemType(3, R.layout.item_category_type_3)
        addItemType(4, R.layout.item_category_type_4)
    }

    override fun convert(helper: BaseViewHolder, data: CategoryItem) {
        parentID = data.mainId
        when(helper.itemViewType){
            1 ->{//标题
                helper.setText(R.id.item_category_tv_title,data.name)
            }
            2 ->{
                helper.setText(R.id.item_category_tv_title,data.name)
                Glide.with(mContext)
                    .load(data.image)
                    .placeholder(R.drawable.img_place_holder)
                    .into(helper.getView<ImageView>(R.id.item_category_iv_icon))
                // Tick state is restored from checkedArray on every bind, since a recycled view
                // may still show another entry's tick.
                val checkImg = helper.getView<ImageView>(R.id.item_category_check)
                if (checkedArray.get(data.category_id)){
                    checkImg.visibility = View.VISIBLE
                }else{
                    checkImg.visibility = View.GONE
                }

                helper.itemView.setOnClickListener {
                    // The current state is read from the tick icon's visibility, which the bind
                    // above keeps in step with checkedArray.
                    if (checkImg.visibility == View.VISIBLE){
                        LogUtil.i("/////category_id1:${data.category_id}")
                        checkImg.visibility = View.GONE
                        checkedArray.put(data.category_id,false)
                        selectedItemArray.remove(data.category_id)
                        selectedArray.remove(data.category_id)
                        setParentCheck(data,false)
                    }else{
                        checkImg.visibility = View.VISIBLE
                        checkedArray.put(data.category_id,true)
                        selectedItemArray.add(data.category_id)
                        LogUtil.i("/////category_id2:${data.category_id}")
                        selectedArray.add(data.category_id)
                        setParentCheck(data,true)
                    }
                    onItemClickListener?.onItemClick(this, it, helper.adapterPosition)
                    showArray()
                }
            }
            3 ->{
                if (!TextUtils.isEmpty(data.name)){
                    helper.setText(R.id.item_category_tv_name,data.name)
                    Glide.with(mContext)
                        .load(data.image)
                        .placeholder(R.drawable.img_place_holder)
                        .into(helper.getView<ImageView>(R.id.item_category_iv_icon))
                    val checkImg  = helper.getView<ImageView>(R.id.item_category_check)
                    if (checkedArray.get(data.category_id)){
                        checkImg.visibility = View.VISIBLE
                    }else{
                        checkImg.visibility = View.GONE
                    }
                    helper.itemView.setOnClickListener {
                        // An entry whose category_id equals its parent_id acts as the group
                        // header. Toggling it ticks or unticks every entry that shares that
                        // parent_id.
                        if (data.category_id == data.parent_id){
                            if (checkImg.visibility == View.VISIBLE){
                                checkImg.visibility = View.GONE
                                cancelAll(data.category_id)
                                setParentCheck(data,false)
                            }else{
                                checkImg.visibility = View.VISIBLE
                                selectAll(data.category_id)
                                setParentCheck(data,true)
                            }
                        }else{
                            // Unticking a child also clears the group entry's tick and removes the
                            // parent id from both sets. The list is then rebound so the header row
                            // shows the change. Ticking a child does not re-tick the header.
                            if (checkImg.visibility == View.VISIBLE){
                                checkImg.visibility = View.GONE
                                checkedArray.put(data.category_id,false)
                                checkedArray.put(data.parent_id,false)

                                selectedItemArray.remove(data.parent_id)
                                selectedItemArray.remove(data.category_id)

                                selectedArray.remove(data.parent_id)
                                selectedArray.remove(data.category_id)
                                setParentCheck(data,false)
                                notifyDataSetChanged()
                            }else{
                                checkImg.visibility = View.VISIBLE
                                checkedArray.put(data.category_id,true)

                                selectedItemArray.add(data.category_id)

                                selectedArray.add(data.category_id)
                                setParentCheck(data,true)
                            }
                        }

                        onItemClickListener?.onItemClick(this, it, helper.adapterPosition)
                        showArray()
                    }
                }else{
                    // A row with an empty name is cleared and made unclickable, so a recycled view
                    // does not keep an earlier entry's text, image or click handler.
                    helper.setText(R.id.item_category_tv_name,"")
                    helper.setImageResource(R.id.item_category_iv_icon,R.color.transparent)
                    helper.getView<ImageView>(R.id.item_category_check).visibility = View.GONE
                    helper.itemView.setOnClickListener(null)
                }
            }
            else ->{}
        }
    }

    /**
     * Passes the new tick state to the item's notifyObservers.
     */
    private fun setParentCheck(item:CategoryItem,isCheck: Boolean){
        item.notifyObservers(isCheck)
    }

    /**
     * Example: with entries 5 (parent 5), 7 and 8 (parent 5), checkedArray marks 5, 7 and 8,
     * selectedArray gains 7 and 8, and selectedItemArray gains 5, 7 and 8.
     */
    private fun selectAll(parentId:Int){
        data.forEach {
            if (it.parent_id == parentId){
                checkedArray.put(it.category_id,true)
                if (it.parent_id != it.category_id){
                    selectedArray.add(it.category_id)
                }
                selectedItemArray.add(it.category_id)
            }
        }

        LogUtil.i("//////selectedItemArray2:"+Gson().toJson(selectedItemArray))
        notifyDataSetChanged()
    }

    private fun showArray(){
        println("category"+Gson().toJson(selectedArray))
    }

    /**
     * Reverses selectAll for every entry with the given parent_id, the group entry included,
     * removing each id from both sets before rebinding.
     */
    private fun cancelAll(parentId:Int){
        data.forEach {
            if (it.parent_id == parentId){
                checkedArray.put(it.category_id,false)
                selectedArray.remove(it.category_id)
                selectedItemArray.remove(it.category_id)
            }
        }
        LogUtil.i("//////selectedItemArray1:"+Gson().toJson(selectedItemArray))
        notifyDataSetChanged()
    }
}
