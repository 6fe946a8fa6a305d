/*
 * Holds the icon, language title and editable input views of one translation row, looked up once
 * at construction for the adapter to fill.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.calratec.customer.R

class LanguageTranslationHolder(view: View) : BaseViewHolder(view) {

    val icon = view.findViewById<ImageView>(R.id.iv_icon)
    val tv_language_title = view.findViewById<TextView>(R.id.tv_language_title)
    val et_input_content = view.findViewById<EditText>(R.id.et_input_content)
}
