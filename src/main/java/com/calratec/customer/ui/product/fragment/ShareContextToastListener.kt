/*
 * Shows each share outcome message as a short toast. It uses the dialog's context, and the !!
 * assertion throws if that context is null.
 */
package com.calratec.customer.ui.product.fragment

import com.calratec.customer.utils.toastShort
import com.calratec.customer.widget.dialog.ShareDialog

class ShareContextToastListener(private val dialog: ShareDialog) : ShareDialog.OnShareListener {
    override fun onShareSuccess(msg: String) {
        toastShort(dialog.context!!, msg)
    }

    override fun onShareFailed(msg: String) {
        toastShort(dialog.context!!, msg)
    }

    override fun onShareCancel(msg: String) {
        toastShort(dialog.context!!, msg)
    }
}
