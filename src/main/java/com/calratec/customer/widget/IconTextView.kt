/*
 * Builds an icon-with-label widget: a centred LinearLayoutCompat holding an ImageView and a
 * TextView, both set up from IconTextView styled attributes and ordered by the icon position code,
 * with the layout view_icon_text inflated on top to supply a count badge and a message dot. Every
 * constructor runs initView, so the lateinit views are set before any public method runs.
 * onMeasure moves the message dot using the icon width saved in initView. The public setters
 * change the icon, show or hide the badge count, and toggle the dot.
 */
package com.calratec.customer.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calratec.customer.R

class IconTextView : FrameLayout {
    /**
     * Codes for the itv_icon_position attribute; imgTop is also the default when the attribute is
     * absent.
     */
    private val imgTop: Int = 1
    private val imgBottom: Int = 2
    private val imgStart: Int = 3
    private val imgEnd: Int = 4

    /**
     * Written in every onMeasure; only parentWidth is read afterwards.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    /**
     * Icon width in pixels, read from the same attribute as the ImageView width; onMeasure uses it
     * to place the message dot.
     */
    private var dotMarginEnd: Int = 0
    private lateinit var linearLayout: androidx.appcompat.widget.LinearLayoutCompat
    private lateinit var titleView: TextView
    private lateinit var imageView: ImageView

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Every attribute is read from one TypedArray, which is recycled only after the last read.
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        val cusLL = androidx.appcompat.widget.LinearLayoutCompat(context)
        cusLL.layoutParams = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cusLL.gravity = Gravity.CENTER
        linearLayout = cusLL

        val imageView = ImageView(context)
        imageView.layoutParams = LayoutParams(
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_width, 0),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_height, 0)
        )
        imageView.setImageResource(array.getResourceId(R.styleable.IconTextView_itv_icon_src, 0))
        this.imageView = imageView

        dotMarginEnd = array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_width, 0)
        val titleView = TextView(context)
        titleView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        titleView.setTextColor(array.getColor(R.styleable.IconTextView_itv_text_color, ContextCompat.getColor(context, R.color.default_text)))
        titleView.gravity = Gravity.CENTER_HORIZONTAL
        titleView.isSingleLine = array.getBoolean(R.styleable.IconTextView_itv_text_single_line, false)
        // The size attribute is read in pixels; without it, 12sp is converted to pixels, so at a
        // font scale of 2 the text is 24px.
        titleView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            array.getDimension(R.styleable.IconTextView_itv_text_size, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.toFloat(), context.resources.displayMetrics))
        )
        // getResourceId returns 0 when the title is absent or a plain string, so getString is used
        // then; a resource reference is set by id instead.
        if (array.getResourceId(R.styleable.IconTextView_itv_title, 0) == 0) {
            titleView.text = array.getString(R.styleable.IconTextView_itv_title)
        } else {
            titleView.setText(array.getResourceId(R.styleable.IconTextView_itv_title, 0))
        }
        titleView.visibility = if (TextUtils.isEmpty(titleView.text)) View.GONE else View.VISIBLE
        this.titleView = titleView

        // Top and start put the icon first, bottom and end put the title first; an empty title is
        // not added. Any other code falls back to a vertical icon-over-title order that adds the
        // title even when it is empty.
        val gravity: Int = array.getInt(R.styleable.IconTextView_itv_icon_position, imgTop)
        if (gravity == imgTop) {
            cusLL.orientation = androidx.appcompat.widget.LinearLayoutCompat.VERTICAL
            cusLL.addView(imageView)
            if (titleView.text.isNotEmpty()) {
                cusLL.addView(titleView)
            }
            addView(cusLL)
        } else if (gravity == imgBottom) {
            cusLL.orientation = androidx.appcompat.widget.LinearLayoutCompat.VERTICAL
            if (titleView.text.isNotEmpty()) {
                cusLL.addView(titleView)
            }
            cusLL.addView(imageView)
            addView(cusLL)
        } else if (gravity == imgStart) {
            cusLL.orientation = androidx.appcompat.widget.LinearLayoutCompat.HORIZONTAL
            cusLL.addView(imageView)
            if (titleView.text.isNotEmpty()) {
                cusLL.addView(titleView)
            }
            addView(cusLL)
        } else if (gravity == imgEnd) {
            cusLL.orientation = androidx.appcompat.widget.LinearLayoutCompat.HORIZONTAL
            if (titleView.text.isNotEmpty()) {
                cusLL.addView(titleView)
            }
            cusLL.addView(imageView)
            addView(cusLL)
        } else {
            cusLL.orientation = androidx.appcompat.widget.LinearLayoutCompat.VERTICAL
            cusLL.addView(imageView)
            cusLL.addView(titleView)
            addView(cusLL)
        }

        // The cast only works after addView, because the FrameLayout swaps the LinearLayoutCompat
        // params for frame params when the child is added.
        val frameParams = cusLL.layoutParams as LayoutParams
        frameParams.gravity = Gravity.CENTER
        cusLL.layoutParams = frameParams

        // The inflated badge and dot are added after the linear layout, so the frame draws them
        // above the icon.
        LayoutInflater.from(context).inflate(R.layout.view_icon_text, this)

        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Place the message dot relative to the centred icon
        val msgLeftMarginEnd = (parentWidth - dotMarginEnd) / 2
        var flLp = findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).layoutParams as LayoutParams
        flLp.setMargins(0, 0, msgLeftMarginEnd, 0)
        findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).layoutParams = flLp
    }

    /**
     * Replaces the icon set from itv_icon_src.
     */
    fun setImageResource(resId: Int){
        imageView.setImageResource(resId)
    }

    fun setImageDrawable(resId: Drawable){
        imageView.setImageDrawable(resId)
    }

    /**
     * Null hides the badge; any other value shows it, and values above 99 are capped, so 150 shows
     * "99+" while 5, 0 or -3 show as written.
     */
    fun setNofity(number: Int?){
        if(number == null){
            findViewById<TextView>(R.id.v_icon_text_tv_notify).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.v_icon_text_tv_notify).visibility = View.VISIBLE
            if(number > 99){
                findViewById<TextView>(R.id.v_icon_text_tv_notify).text = "99+"
            }else{
                findViewById<TextView>(R.id.v_icon_text_tv_notify).text = number.toString()
            }
        }
    }

    /**
     * Only a GONE dot is made visible; an INVISIBLE dot stays invisible.
     */
    fun showMsg(){
        if(findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.GONE) {
            findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.VISIBLE
        }
    }

    /**
     * Only a VISIBLE dot is hidden, so an INVISIBLE dot is left as it is.
     */
    fun hideMsg(){
        if(findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.VISIBLE) {
            findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.GONE
        }
    }
}
