/*
 * Centered dialog whose confirm button calls addCreditCard, which reads the save-card checkbox,
 * and whose cancel button closes it; it is displayed through AbstractCenterDialog.showDialog.
 */
package com.calratec.customer.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import com.calratec.customer.R
import com.calratec.customer.widget.dialog.base.AbstractCenterDialog

class StripeAddCardDialog(context: Context) : AbstractCenterDialog(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.d_add_credit_btn_ok).setOnClickListener {

            addCreditCard()
        }
        findViewById<Button>(R.id.d_add_credit_btn_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_strip_add_card
    }

    private fun addCreditCard() {
        // Looked up at click time, so the checkbox state at the moment of confirmation is what
        // gets read.
        val check = findViewById<CheckBox>(R.id.d_add_credit_ck_save)
        val saveCard = check.isChecked

    }
}
