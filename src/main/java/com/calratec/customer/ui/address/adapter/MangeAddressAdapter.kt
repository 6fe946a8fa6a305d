/*
 * Binds addresses to item_address_mange rows titled by company, but keeps the default choice in
 * the adapter rather than trusting the data. setDefaultCheck records the id, marks that position
 * in checkArray and redraws every row. On each bind, convert writes the checked state back into
 * the item's is_default, selects the default marker and hides delete on that row. Edit, delete and
 * whole-row taps all go to the item-child click listener with the current position.
 */
package com.calratec.customer.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.enums.Global
import com.calratec.customer.utils.FormatUtil

class MangeAddressAdapter(
    data: List<AddressBean.AddressesBean>
) : BaseQuickAdapter<AddressBean.AddressesBean, MangeAddressAdapter.ViewHolder>(
    R.layout.item_address_mange, data
) {
    /**
     * Maps row position to checked. setDefaultCheck clears it before each put, so it holds at most
     * one entry, and positions not stored read as false.
     */
    private val checkArray: SparseBooleanArray = SparseBooleanArray()

    /**
     * Stays null until setDefaultCheck finds a matching id.
     */
    private var defaultId: Int? = null

    /**
     * Both modes produce the same text, except that without a calling code the non-domestic form
     * has no space before the parenthesis.
     */
    override fun convert(holder: ViewHolder, item: AddressBean.AddressesBean) {
        if (item.telephone.isNullOrBlank().not()) {
            if (AppConfig.international == Global.DOMESTIC) {
                if (item.calling_code.isNotBlank()) {
                    holder.tvTitle.text =
                            "${item.company} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})"
                } else {
                    holder.tvTitle.text =
                            "${item.company} (${FormatUtil.hidePhoneNumber(item.telephone)})"
                }
            } else {
                if (item.calling_code.isNotBlank()) {
                    holder.tvTitle.text =
                            "${item.company} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})"
                } else {
                    holder.tvTitle.text =
                            "${item.company}(${FormatUtil.hidePhoneNumber(item.telephone)})"
                }
            }
        } else {
            holder.tvTitle.text = item.company
        }
        holder.tvContent.text = FormatUtil.displayAddress(item)
        holder.btnEdit.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.btnDelete.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        // The whole row also reports taps, so the listener has to tell itemView apart from the
        // edit and delete views by the view passed in.
        holder.itemView.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        // The item's is_default is overwritten from checkArray on every bind, so the data reflects
        // the adapter's choice for each row bound.
        item.isIs_default = checkArray.get(holder.adapterPosition)
        // The row of the chosen default address stays checked when rebound
        if (defaultId != null && item.address_id == defaultId) {
            checkArray.put(holder.adapterPosition, true)
        }
        holder.isDefault.isSelected = checkArray.get(holder.adapterPosition)
        // The row shown as default offers no delete button, and every other row gets it back
        // because holders are reused.
        if (holder.isDefault.isSelected) {
            holder.btnDelete.visibility = View.GONE
        } else {
            holder.btnDelete.visibility = View.VISIBLE
        }
    }

    /**
     * An id not found in data is ignored, leaving defaultId and the checks unchanged. For example,
     * with ids [5,7,9], passing 7 gives index 1, checkArray becomes {1: true}, and then a full
     * refresh runs.
     */
    fun setDefaultCheck(addressId: Int) {
        val index = data.indexOfFirst { it.address_id == addressId }
        if (index > -1) {
            defaultId = addressId
            checkArray.clear()
            checkArray.put(index, true)
            notifyDataSetChanged()
        }
    }

    /**
     * Views are found once per holder, and the !! fails at creation if an id is missing from the
     * layout.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView
        val tvContent: TextView
        val isDefault: TextView
        val btnEdit: View
        val btnDelete: View

        init {
            isDefault = itemView.findViewById<TextView>(R.id.cb_default)!!
            tvTitle = itemView.findViewById<TextView>(R.id.item_address_title)!!
            tvContent = itemView.findViewById<TextView>(R.id.item_address_content)!!
            btnEdit = itemView.findViewById<View>(R.id.ll_edit)!!
            btnDelete = itemView.findViewById<View>(R.id.tv_delete)!!
        }
    }
}
