/*
 * Base for XPopup centered dialogs: a subclass gives its layout id through setContentLayout, and
 * showDialog registers the view with a default XPopup builder and displays it.
 */
package com.calratec.customer.widget.dialog.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

abstract class AbstractCenterDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int =setContentLayout()

    abstract fun setContentLayout(): Int
    
    /**
     * Unlike the bottom variant, this applies no offset or drag setting, so the builder's defaults
     * are used.
     */
    fun showDialog() {
        XPopup.Builder(context).asCustom(this).show()
    }

    /**
     * 此方法有问题,不要手动调用这个方法,请调用[showDialog]
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
            ReplaceWith("super.show()", imports = ["com.lxj.xpopup.core.CenterPopupView"])
    )
    override fun show(): BasePopupView {
        return super.show()
    }

}
