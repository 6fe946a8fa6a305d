/*
 * Lists languages with optional flag images and keeps a single highlighted row in sel. The row is
 * set either by a tap or by selTitle, and the whole list is then redrawn so that convert refreshes
 * the selected state of every row.
 */
package com.calratec.customer.ui.personal.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.local.LanguageEntity

class LanguageAdapter (data: MutableList<LanguageEntity>): BaseQuickAdapter<LanguageEntity, LanguageAdapter.ViewHolder>(R.layout.item_language,data) {

    private val sel = SparseBooleanArray()

    override fun convert(holder: ViewHolder, item: LanguageEntity) {
        holder.text.text = item.language.title
        // Positions not marked in sel read as false, so only the marked row is selected.
        holder.text.isSelected = sel[holder.adapterPosition]

        holder.itemView.setOnClickListener {
            sel.clear()
            sel.put(holder.adapterPosition, true)
            notifyDataSetChanged()
            // The click listener set through the base adapter is notified after the highlight has
            // moved.
            onItemClickListener?.onItemClick(this, it, holder.layoutPosition)
        }

        if(item.imageRes == null){
            holder.image.visibility = View.GONE
        }else {
            holder.image.visibility = View.VISIBLE
            holder.image.setImageDrawable(item.imageRes)
        }
    }



    fun selTitle(title: String) {
        sel.clear()
        // Matches by displayed title; only the first match is highlighted.
        val index = data.indexOfFirst {
            it.language.title == title
        }
        sel.put(index, true)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image : ImageView = itemView.findViewById<ImageView>(R.id.item_language_img)!!
        val text: TextView = itemView.findViewById<TextView>(R.id.item_language_tv)!!
    }
}
