/*
 * Adapter for the first-level category list, where each row shows a name, a count badge and a
 * highlight for the selected row. Counts are held in checkSizeArray keyed by category_id.
 * changeSelectSize feeds them in and clearSelect wipes them. Each change rebinds the whole list,
 * so convert reapplies every badge and the highlight.
 */
package com.calratec.customer.ui.category

import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CategoryLv1
import com.calratec.customer.utils.LogUtil

class CategoryLv1Adapter(data: List<CategoryLv1>) : BaseQuickAdapter<CategoryLv1, CategoryLv1Adapter.ViewHolder>(R.layout.item_sort_layout, data){
    /**
     * Adapter position of the highlighted row. It starts at 0, so the first row is highlighted
     * before any click.
     */
    private var currentPosition = 0

    private var checkArray = SparseBooleanArray()

    private var checkSizeArray = SparseIntArray()

    override fun convert(holder: ViewHolder, data: CategoryLv1) {
        holder.title.text = data.name
        holder.title.setBackgroundResource(android.R.color.white)

        // SparseIntArray.get returns 0 for an absent key, so a category with no recorded count
        // gets num 0 and its badge is hidden. For example, after changeSelectSize(12, 3) the row
        // for id 12 shows "3".
        data.num = checkSizeArray.get(data.category_id)
        if (data.num != 0){
            holder.checkNum.visibility = View.VISIBLE
            holder.checkNum.text = data.num.toString()
        }else{
            holder.checkNum.visibility = View.GONE
        }

        // Highlights this row at once, records its position and tells the listener. It then
        // rebinds all rows so the previously selected row loses its highlight.
        holder.itemView.setOnClickListener {
            changeTextColor(true,holder)
            currentPosition = holder.adapterPosition
            onItemClickListener?.onItemClick(this, holder.itemView, holder.adapterPosition)
            notifyDataSetChanged()
        }

        // Runs on every bind because views are recycled; without it a reused view could keep
        // another row's highlight.
        changeTextColor(holder.adapterPosition == currentPosition,holder)
    }

    inner class ViewHolder(itemView: View):BaseViewHolder(itemView){
        val title: TextView = itemView.findViewById(R.id.text)
        val image:ImageView = itemView.findViewById(R.id.line)
        val checkNum:TextView = itemView.findViewById(R.id.check_num)
    }


    private fun changeTextColor(isSelected: Boolean,holder: ViewHolder){
        if(isSelected){
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.themeColor))
            holder.title.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white))
        }else{
            holder.title.setTextColor(ContextCompat.getColor(mContext,R.color.text_black))
            holder.title.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent))
        }
    }

    fun changeSelect(categoryId:Int,isCheck: Boolean){
        checkArray.put(categoryId,isCheck)
        notifyDataSetChanged()
    }

    fun changeSelectSize(categoryId:Int,size: Int){
        LogUtil.i("////ids$categoryId//size:$size")
        checkSizeArray.put(categoryId,size)
        notifyDataSetChanged()
    }

    fun changeSelect(array:SparseBooleanArray){
        checkArray = array
        notifyDataSetChanged()
    }

    fun clearSelect(){
        checkSizeArray.clear()
        notifyDataSetChanged()
    }
}
