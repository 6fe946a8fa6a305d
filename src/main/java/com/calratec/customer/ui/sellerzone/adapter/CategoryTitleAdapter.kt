package com.calratec.customer.ui.sellerzone.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.SellerProductCategoryTitleBean

/**
 * Mixes title rows with selectable text rows. Selection is kept in sel by adapter position.
 */
class CategoryTitleAdapter(data: List<SellerProductCategoryTitleBean.DataBean>) : BaseMultiItemQuickAdapter<SellerProductCategoryTitleBean.DataBean, BaseViewHolder>(data) {

    /**
     * Holds at most one key, because every selection clears it before putting a new one.
     */
    private val sel: SparseBooleanArray
    val type_title = 1
    val type_text = 2
    init {
        addItemType(type_title, R.layout.item_seller_product_category_title)
        addItemType(type_text, R.layout.item_seller_product_category_text)
        sel = SparseBooleanArray()
    }

    override fun convert(helper: BaseViewHolder, item: SellerProductCategoryTitleBean.DataBean) {
        when (item.type) {
            type_title -> {
                helper.getView<TextView>(R.id.tv_title).text = item.name
            }
            type_text -> {
                val tv_new_count = helper.getView<TextView>(R.id.tv_new_count)
                // Zero or negative counts hide the badge. Counts over 99 show as "99+", e.g. 150
                // -> "99+".
                tv_new_count.visibility = if (item.unread_count > 0) View.VISIBLE else View.GONE

                if (item.unread_count > 0) {
                    tv_new_count.text = if (item.unread_count > 99) "99+" else item.unread_count.toString()
                }

                val tv_text = helper.getView<TextView>(R.id.tv_text)
                tv_text.text = item.name
                tv_text.isSelected = sel.get(helper.adapterPosition)
                tv_text.setOnClickListener {
                    // Leaving the previously selected item zeroes its unread count. The bounds
                    // check covers a stale key after the data shrinks.
                    if (sel.size() > 0 && sel.keyAt(0) > -1 && sel.keyAt(0) < data.size) {
                        data[sel.keyAt(0)].unread_count = 0
                    }
                    sel.clear()
                    sel.put(helper.adapterPosition, true)
                    notifyDataSetChanged()
                    // indexOf returns the first equal item, which may differ from adapterPosition
                    // if equal items repeat.
                    onItemSelectedListener?.onItem(item, data.indexOf(item))
                }
            }
        }
    }

    /**
     * Selects the first text item with the given category id and returns its position, or -1.
     */
    fun sel2Id(id: Int): Int {
        // Title rows sharing the id are skipped. If nothing matches, the current selection is
        // kept.
        var position = -1
        for ((index, dataBean) in data.withIndex()) {
            if (dataBean.categoryId == id && dataBean.type == type_text) {
                position = index
                break
            }
        }

        if (position > -1) {
            sel.clear()
            sel.put(position, true)
            notifyDataSetChanged()
        }
        return position
    }


    /**
     * A title position selects the row after it. A title in the last row, or an out-of-range
     * position, changes nothing but still refreshes.
     */
    fun selPosition(position: Int) {

        if (position < itemCount) {
            if (data[position].type == type_text) {
                sel.clear()
                sel.put(position, true)
                onItemSelectedListener?.onItem(data[position], position)
            }else{
                if (position + 1 < itemCount) {
                    sel.clear()
                    sel.put(position + 1, true)
                    onItemSelectedListener?.onItem(data[position + 1], position + 1)
                }
            }
        }
        notifyDataSetChanged()
    }

    fun upPosition(): Int {
        if (sel.size() > 0) {
            var i = sel.keyAt(0)
            // At position 0 this returns 0 and leaves the selection unchanged.
            if (i > 0) {
                i--
                selPosition(i)
            }
            return i
        } else {
            return -1
        }
    }

    fun downPosition(): Int {
        if (sel.size() > 0) {
            var i = sel.keyAt(0)
            val itemCount = itemCount
            // At the last row, i becomes itemCount, so selPosition ignores it. For example, with 5
            // items and 4 selected, this returns 5.
            if (!(i < 0 || itemCount <= i)) {
                i++
                selPosition(i)
            }
            return i
        } else {
            return -1
        }
    }

    open class OnItemSelectedListener {
        open fun onItem(item: SellerProductCategoryTitleBean.DataBean, position: Int) {}
    }

    var onItemSelectedListener: OnItemSelectedListener? = null
}
