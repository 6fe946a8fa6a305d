/*
 * Shows a list of addresses as rows with a checkbox and keeps at most one row checked. The
 * selection lives in checkArray, keyed by adapter position. setDefaultCheck preselects the row
 * whose address_id matches, and a tap on a row's address button replaces that choice with the
 * tapped position. Both the edit icon and the address button pass their clicks to the item child
 * click listener, so the host tells them apart by the clicked view.
 */
package com.calratec.customer.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.enums.Global
import com.calratec.customer.utils.FormatUtil

class SelectAddressAdapter(data: List<AddressBean.AddressesBean>) :
    BaseQuickAdapter<AddressBean.AddressesBean, SelectAddressAdapter.ViewHolder>(R.layout.item_address_select, data) {

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById(R.id.item_address_check)
        val tvTitle: TextView = itemView.findViewById(R.id.item_address_title)
        val tvContent: TextView = itemView.findViewById(R.id.item_address_content)
        val imgEdit: ImageView = itemView.findViewById(R.id.item_address_edit)
        val addressBtn: LinearLayoutCompat = itemView.findViewById(R.id.item_address_btn)
    }

    /**
     * Set once the user taps a row; while it is true, convert no longer re-marks the row of the
     * default id.
     */
    private var isClick = false
    private var defaultId: Int? = null

    /**
     * Clearing checkArray and resetting isClick lets the matching row be marked again on the next
     * full rebind.
     */
    fun setDefaultCheck(addressId: Int) {
        this.defaultId = addressId
        this.isClick = false
        checkArray.clear()
        notifyDataSetChanged()
    }

    private val checkArray = SparseBooleanArray()


    override fun convert(holder: ViewHolder, item: AddressBean.AddressesBean) {
        if (AppConfig.international == Global.DOMESTIC) {
            if (!item.telephone.isNullOrBlank()) {
                holder.tvTitle.text = if (item.calling_code.isNotBlank()) "${item.company} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})" else "${item.company} (${FormatUtil.hidePhoneNumber(item.telephone)})"
            } else {
                holder.tvTitle.text = item.company
            }
        } else {
            if (!item.telephone.isNullOrBlank()) {
                // Same as the domestic branch, except that without a calling code no space goes
                // between the company and the bracket.
                holder.tvTitle.text = if (item.calling_code.isNotBlank()) "${item.company} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})" else "${item.company}(${FormatUtil.hidePhoneNumber(item.telephone)})"
            } else {
                holder.tvTitle.text = item.company
            }
        }
        holder.tvContent.text = "${if (item.isIs_default) "[${mContext.getString(R.string._default)}]" else ""}${FormatUtil.displayAddress(item)}"
        holder.imgEdit.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.addressBtn.setOnClickListener {
            // Clearing first keeps a single checked position; notifyDataSetChanged then rebinds
            // every row so the old one unchecks.
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            notifyDataSetChanged()
        }
        if (defaultId != null) {
            if (defaultId == item.address_id && isClick == false) {
                checkArray.put(holder.adapterPosition, true)
            }
        }
        // SparseBooleanArray.get gives false for positions never put, so unmarked rows show
        // unchecked.
        holder.check.isChecked = checkArray.get(holder.adapterPosition)
    }

}
