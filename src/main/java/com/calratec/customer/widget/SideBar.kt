/*
 * Draws a vertical column of index labels, by default "#" and A–Z, each in an equal-height slot,
 * and highlights the slot under the finger. While touched, it reports each newly entered label to
 * an optional listener and mirrors it in an optional TextView. The field choose links touch
 * handling to drawing: dispatchTouchEvent sets it and invalidates, and onDraw colours that index.
 * setIndexText replaces the labels and may resize the view's height to match.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.calratec.customer.R

/**
 * description: 侧边字母索导航栏
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null
    private var letterList: List<String>? = null
    /**
     * Holds -1 when nothing is highlighted, otherwise an index into letterList.
     */
    private var choose = -1
    private val paint = Paint()
    private var mTextDialog: TextView? = null


    init {
        setBackgroundColor(Color.parseColor("#00FFFFFF"))
        letterList = INDEX_STRING.toList()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = height
        val width = width
        // Uses integer division, so for example a height of 820 with 27 labels gives 30 px slots
        // and leaves the remaining 10 px unused at the bottom.
        val singleHeight = height / letterList!!.size
        for (i in letterList!!.indices) {
            paint.color = Color.parseColor("#606060")
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.isAntiAlias = true
            // Paint is reset at the end of each pass, so every style must be set again for each
            // label.
            paint.textSize = 30f
            if (i == choose) {
                paint.color = Color.parseColor("#4F41FD")
                paint.isFakeBoldText = true
            }
            val xPos = (width / 2 - paint.measureText(letterList!![i]) / 2).toFloat()
            // Sets the text baseline at the middle of the slot; with 30 px slots, label 2 is drawn
            // at y = 75.
            val yPos = (singleHeight * i + singleHeight / 2f)
            canvas.drawText(letterList!![i], xPos, yPos, paint)
            paint.reset()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldChoose = choose
        val listener = onTouchingLetterChangedListener
        // Maps touch height to a slot index; for example y = 100 on an 810 px view with 27 labels
        // gives 3.33, which becomes 3 ("C"). Indices out of range are filtered out below.
        val c = (y / height * letterList!!.size).toInt()

        when (action) {
            MotionEvent.ACTION_UP -> {
                setBackgroundColor(Color.parseColor("#00FFFFFF"))
                choose = -1
                invalidate()
                mTextDialog?.visibility = View.GONE
            }
            else -> {
                setBackgroundResource(R.drawable.bg_sidebar)
                // Fires only when the slot changes, so dragging within one label produces a single
                // callback.
                if (oldChoose != c && c in letterList!!.indices) {
                    listener?.onTouchingLetterChanged(letterList!![c])
                    mTextDialog?.let {
                        it.text = letterList!![c]
                        it.visibility = View.VISIBLE
                    }
                    choose = c
                    invalidate()
                }
            }

        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true
    }

    companion object {
        var INDEX_STRING = arrayOf(
            "#",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z"
        )

    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    fun setIndexText(indexStrings: ArrayList<String>) {
        letterList = indexStrings
        // Fixes the height per label count: 18 labels give 1440 px, 12 give 1440 px, and 5 give
        // 900 px. More than 20 labels keep the current height. This needs layoutParams to be set
        // already.
        if (indexStrings.size <= 20) {
            if (indexStrings.size > 15) {
                layoutParams.height = indexStrings.size * 80
            } else if (indexStrings.size > 10) {
                layoutParams.height = indexStrings.size * 120
            } else {
                layoutParams.height = indexStrings.size * 180
            }
        }

        // requestLayout applies any new height, and invalidate redraws the new labels.
        requestLayout()
        invalidate()
    }

    fun setTextView(mTextDialog: TextView?) {
        this.mTextDialog = mTextDialog
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener?) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }


}
