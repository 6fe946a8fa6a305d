/*
 * Base for XPopup bottom popups: subclasses supply only a layout id. showDialog wraps the view in
 * an XPopup builder, lifts it above the system navigation bar when one is detected and turns
 * dragging off. A callback set through setOnDismissListener runs after the library's own dismiss
 * handling.
 */
package com.calratec.customer.widget.dialog.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

abstract class AbstractBottomDialog(context: Context) : BottomPopupView(context) {


    /**
     * XPopup asks for the layout through getImplLayoutId, and this hands that request to the
     * subclass.
     */
    override fun getImplLayoutId(): Int = setContentLayout()

    abstract fun setContentLayout(): Int

    private var onDismissListener: (() -> Unit)? = null

    private val NAVIGATION: String = "navigationBarBackground"

    fun showDialog() {
        val builder = XPopup.Builder(context)
        builder.hasNavigationBar(true)
        // The context is cast to Activity, so showDialog throws ClassCastException if the dialog
        // was built with any other kind of context.
        if (isNavigationBarExist(context as Activity)) {
            val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // A negative offset moves the popup up by the navigation bar height; for example, a
            // 48px bar gives offsetY(-48).
            builder.offsetY(0 - resources.getDimensionPixelSize(id))
        } else {
            builder.offsetY(0)
        }
        val popUpView = builder.asCustom(this)

        popUpView.let {
            it.popupInfo.enableDrag = false
            it.show()
        }
    }

    /**
     * 此方法有问题,不要手动调用这个方法,请调用[showDialog]
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
            ReplaceWith("super.show()", imports = ["com.lxj.xpopup.core.BottomPopupView"])
    )
    override fun show(): BasePopupView {
        return super.show()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismissListener?.invoke()
    }


    /**
     * Scans the decor view's direct children for one whose resource entry name is
     * navigationBarBackground. Children without an id are skipped because getResourceEntryName
     * needs a real resource id.
     */
    fun isNavigationBarExist(activity: Activity): Boolean {
        val window = activity.window

        val vp = window.decorView as ViewGroup
        if (vp != null) {
            for (i in 0 until vp.childCount) {
                vp.getChildAt(i).context.packageName
                if (vp.getChildAt(i).id != View.NO_ID
                        && NAVIGATION == activity.resources.getResourceEntryName(vp.getChildAt(i).id)) {
                    return true
                }
            }
        }
        return false
    }


}
