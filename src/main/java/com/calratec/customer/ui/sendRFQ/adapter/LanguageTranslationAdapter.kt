/*
 * Binds each language row to its icon, full name and stored input text.
 */
package com.calratec.customer.ui.sendRFQ.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.calratec.customer.R
import com.calratec.customer.bean.local.LanguageBean

class LanguageTranslationAdapter(data:ArrayList<LanguageBean>):BaseQuickAdapter<LanguageBean, LanguageTranslationHolder>(R.layout.item_translation_language_input,data){

    override fun convert(helper: LanguageTranslationHolder, item: LanguageBean) {
        helper.icon.setImageDrawable(item.icon)
        helper.tv_language_title.text = item.fullName
        // Rewritten on each bind so a recycled row shows its own item's text; nothing here copies
        // typed edits back.
        helper.et_input_content.setText(item.inputContent)
    }
}
