/*
 * Shows saved addresses in item_address_list rows, each with a title built from the name and
 * optional phone and a body from FormatUtil.displayAddress. The edit, delete and check views do
 * not act on their own: each passes its tap to the adapter's item-child click listener with the
 * row's position, and the host decides what happens. changeDefault changes the is_default flags in
 * the backing data and refreshes only the rows whose flag changed, and convert then redraws each
 * check from that flag.
 */
package com.calratec.customer.ui.address.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.AppConfig
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.AddressBean
import com.calratec.customer.enums.Global
import com.calratec.customer.utils.FormatUtil

class AddressAdapter(
    data: List<AddressBean.AddressesBean>
) : BaseQuickAdapter<AddressBean.AddressesBean, AddressAdapter.ViewHolder>(
    R.layout.item_address_list, data
) {

    /**
     * The title has four forms. With a phone, domestic mode uses the first name only and other
     * modes use first plus last name. A non-blank calling code is written with a leading "+". For
     * example, firstname "Ann" with calling_code "86" gives "Ann (+86" followed by the
     * hidePhoneNumber result and ")".
     */
    override fun convert(holder: ViewHolder?, item: AddressBean.AddressesBean?) {
        if (item!!.telephone.isNullOrBlank().not()) {
            if (AppConfig.international == Global.DOMESTIC) {
                if (item.calling_code.isNotBlank()) {
                    holder!!.tvTitle.text =
                            "${item.firstname} (+${item.calling_code}${FormatUtil.hidePhoneNumber(item.telephone)})"
                } else {
                    holder!!.tvTitle.text =
                            "${item.firstname} (${FormatUtil.hidePhoneNumber(item.telephone)})"
                }
            } else {
                if (item.calling_code.isNotBlank()) {
                    holder!!.tvTitle.text =
                            "${item.firstname} ${item.lastname} (+${item.calling_code}${FormatUtil.hidePhoneNumber(
                                item.telephone
                            )})"
                } else {
                    holder!!.tvTitle.text =
                            "${item.firstname} ${item.lastname} (${FormatUtil.hidePhoneNumber(
                                item.telephone
                            )})"
                }
            }
        } else {
            // With no phone, the title is only the name, in the same domestic or full form.
            if (AppConfig.international == Global.DOMESTIC) {
                holder!!.tvTitle.text = item.firstname
            } else {
                holder!!.tvTitle.text = "${item.firstname} ${item.lastname}"
            }
        }
        holder.tvContent.text = FormatUtil.displayAddress(item)
        // Listeners are set again on each bind and replace the earlier ones. adapterPosition is
        // read when the tap happens, so it matches the row's current place in the list.
        holder.llEdit.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.llDelete.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        holder.check.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
        // The check's selected state follows is_default, so a flag change only shows once that row
        // is rebound.
        holder.check.isSelected = item.isIs_default
    }

    /**
     * Walks the whole list. The row whose address_id matches becomes default, and any other
     * default row is cleared. Rows already in the right state get no refresh. For example, with
     * ids [1,2,3] and 2 as default, changeDefault for id 3 refreshes indices 1 and 2 only. An id
     * not in the list clears every default.
     */
    fun changeDefault(bean: AddressBean.AddressesBean) {
        for (i in data.indices) {
            if (bean.address_id == data[i].address_id) {
                data[i].isIs_default = true
                notifyItemChanged(i)
            } else if (data[i].isIs_default) {
                data[i].isIs_default = false
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Each view is looked up once per holder, and the !! throws at creation if the layout lacks
     * one of these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView
        val tvContent: TextView
        val llEdit: LinearLayoutCompat
        val llDelete: LinearLayoutCompat
        val check: TextView

        init {
            tvTitle = itemView.findViewById<TextView>(R.id.item_address_title)!!
            tvContent = itemView.findViewById<TextView>(R.id.item_address_content)!!
            llEdit = itemView.findViewById<LinearLayoutCompat>(R.id.item_address_ll_edit)!!
            llDelete = itemView.findViewById<LinearLayoutCompat>(R.id.item_address_ll_delete)!!
            check = itemView.findViewById<TextView>(R.id.item_address_check)!!
        }
    }
}
