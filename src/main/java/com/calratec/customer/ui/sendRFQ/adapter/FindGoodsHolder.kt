/*
 * Caches the content, date, status and reply-count text views of one request list row so binding
 * avoids repeated lookups.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class FindGoodsHolder(view: View) : BaseViewHolder(view) {

    val tvContent = view.findViewById<TextView>(R.id.tv_content)
    val tvDate = view.findViewById<TextView>(R.id.tv_date)
    val tv_status = view.findViewById<TextView>(R.id.tv_status)
    val tv_reply_num = view.findViewById<TextView>(R.id.tv_reply_num)
}
