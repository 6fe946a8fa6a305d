/*
 * Shows each share outcome message as a short toast. The dialog's context is passed to toastShort
 * exactly as it is, with no null assertion.
 */
package com.calratec.customer.ui.product.fragment

import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.ShareDialog

class ShareToastListener(private val dialog: ShareDialog) : ShareDialog.OnShareListener {
    override fun onShareSuccess(msg: String) {
        toastShort(dialog.context, msg)
    }

    override fun onShareFailed(msg: String) {
        toastShort(dialog.context, msg)
    }

    override fun onShareCancel(msg: String) {
        toastShort(dialog.context, msg)
    }
}
