/*
 * Shows a centered prompt dialog built from the category prompt layout, which the confirm text
 * closes.
 */
package com.calratec.customer.widget.dialog

import android.content.Context
import android.widget.TextView
import com.calratec.customer.R
import com.calratec.customer.widget.dialog.base.AbstractCenterDialog

class CategoryPromptDialog(context: Context) : AbstractCenterDialog(context) {
    override fun setContentLayout(): Int {
        return R.layout.dialog_category_prompt
    }

    override fun onCreate() {
        super.onCreate()
        // Confirm only dismisses; nothing is reported back to the caller.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
        }
    }
}
