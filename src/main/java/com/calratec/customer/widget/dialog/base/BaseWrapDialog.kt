/*
 * AlertDialog base that, on creation, makes its window background and status bar transparent. It
 * then inflates the layout id returned by intiView and only afterwards calls intiData, so
 * subclasses can look up their views inside intiData. Protected helpers change the window
 * attributes: one stretches the window to full screen with bottom gravity, one switches the status
 * bar to dark icons, and setBg controls how strongly the content behind is dimmed.
 */
package com.calratec.customer.widget.dialog.base

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

abstract class BaseWrapDialog : AlertDialog {

    private val TAG = javaClass.simpleName

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected abstract fun intiView(): Int
    protected abstract fun intiData()


    protected fun getTAG(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window

        // Status bar colouring needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // statusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
            val decorView = window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The layout is inflated with no parent, so the inflater does not apply layout params
        // declared on the XML root.
        setContentView(layoutInflater.inflate(intiView(), null, false))
        intiData()
    }


    protected fun setMatch() {
        val window = window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.gravity = Gravity.BOTTOM
        window?.attributes = layoutParams
    }

    /**
     * 判断是否存在小黑条
     */
    private fun isNavigationBarShow(): Boolean {
        val display = window?.windowManager?.defaultDisplay
        val realSize = Point()
        val size = Point()

        display?.getSize(size)
        display?.getRealSize(realSize)

        return realSize.y != size.y
    }

    protected fun blackStatus() {
        // Dark status bar icons need API 23; older versions get a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//状态栏字体颜色为黑色
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * dimAmount runs from 0.0 (no dimming) to 1.0 (fully dark), and FLAG_DIM_BEHIND is added so
     * the value is applied; for example, setBg(0.5f) darkens what lies behind the dialog by half.
     */
    fun setBg(visual: Float) {
        val win: Window? = window
        val lp: WindowManager.LayoutParams? = win?.attributes//获取对话框当前的参数值

        if (lp != null) {
            lp.dimAmount = visual//黑暗度
        }

        win?.attributes = lp

        win?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
