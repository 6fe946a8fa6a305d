/*
 * Builds the whole bar in code inside a FrameLayout: a start row (navIcon, navText) pinned left,
 * the title centred, and an end row (menuTextOne, menuText, menuIcon) pinned right. Every text
 * view except the title starts hidden. show() makes a text visible only when it is non-empty, and
 * text(0) turns a missing string id into "", so passing 0 hides it. The icon setters follow the
 * same rule. The views are property initializers, so they exist before init arranges them.
 */
package com.calratec.customer.widget

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.calratec.customer.R
import com.calratec.customer.compat.DimensionCompat

/**
 * Title bar of the screens: a back icon (or a text) at the start, a centred title, and at the end
 * two menu texts and a menu icon. Texts and icons given as "" or 0 are hidden.
 */
class TitleToolbar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    private val navIcon = ImageView(context)
    private val navText = label(true)
    private val title = label(true)
    private val menuTextOne = label(false)
    private val menuText = label(false)
    private val menuIcon = ImageView(context)

    init {
        minimumHeight = dp(48f)
        // Fills white only when the XML attributes gave no background, so a layout can still set
        // its own.
        if (background == null) setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        val start = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(navIcon, dp(48f), dp(48f))
            addView(navText)
        }
        val end = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(menuTextOne)
            addView(menuText)
            addView(menuIcon, dp(48f), dp(48f))
        }
        addView(start, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        // The dp(56f) side margins keep the one-line, ellipsized title clear of the dp(48f) icon
        // boxes at both ends.
        addView(title, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER).apply {
            leftMargin = dp(56f)
            rightMargin = dp(56f)
        })
        addView(end, LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        navIcon.setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
        navIcon.setImageResource(R.drawable.ic_nav_back)
        // By default a tap closes the hosting Activity; if the context is not an Activity, the tap
        // does nothing. setNavigationOnClickListener replaces this behaviour.
        navIcon.setOnClickListener { (context as? Activity)?.finish() }
        menuIcon.setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
        menuIcon.visibility = View.GONE
        title.textSize = 17f
        // The title is the only text shown from the start; setTitle changes its text but never
        // hides it, even for null or empty text.
        title.visibility = View.VISIBLE
    }

    private fun dp(value: Float) = DimensionCompat.dp2px(context, value)

    /**
     * Shared style for the four text views; only navText and title are bold.
     */
    private fun label(bold: Boolean) = TextView(context).apply {
        textSize = 15f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
        setTextColor(ContextCompat.getColor(context, R.color.text_black))
        if (bold) typeface = Typeface.DEFAULT_BOLD
        visibility = View.GONE
    }

    private fun TextView.show(text: CharSequence?) {
        this.text = text
        // Null or empty text hides the view, so setMenuText("") hides the menu text.
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun text(@StringRes id: Int) = if (id == 0) "" else context.getString(id)

    fun setTitle(text: CharSequence?) {
        title.text = text
    }

    fun setTitle(@StringRes id: Int) = setTitle(text(id))

    fun setNavigationIcon(@DrawableRes icon: Int) {
        // With 0, the previous image stays set but the icon is hidden, which also hides the
        // default back icon.
        if (icon != 0) navIcon.setImageResource(icon)
        navIcon.visibility = if (icon != 0) View.VISIBLE else View.GONE
    }

    fun setNavigationText(@StringRes id: Int) = navText.show(text(id))

    /**
     * The icon and navText share the listener, and the icon's default finish() is dropped.
     */
    fun setNavigationOnClickListener(listener: (View) -> Unit) {
        navIcon.setOnClickListener { listener(it) }
        navText.setOnClickListener { listener(it) }
    }

    fun setMenuText(text: String) = menuText.show(text)

    fun setMenuText(@StringRes id: Int) = menuText.show(text(id))

    /**
     * Colours menuText only; menuTextOne gets its colour through setMenuTextOne.
     */
    fun setMenuColor(@ColorInt color: Int) = menuText.setTextColor(color)

    /** Clicks on the menu text and on the menu icon. */
    fun setMenuOnClickListener(listener: (View) -> Unit) {
        menuText.setOnClickListener { listener(it) }
        menuIcon.setOnClickListener { listener(it) }
    }

    /** The second menu text, left of the first one. */
    fun setMenuTextOne(@StringRes id: Int, @ColorInt color: Int) {
        menuTextOne.setTextColor(color)
        menuTextOne.show(text(id))
    }

    fun setMenuOneOnClickListener(listener: (View) -> Unit) {
        menuTextOne.setOnClickListener { listener(it) }
    }

    /** Shows or hides the second menu text (setMenuTextOne). */
    fun setMenuTextVisible(visible: Boolean) {
        menuTextOne.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMenuIcon(@DrawableRes icon: Int) {
        if (icon != 0) menuIcon.setImageResource(icon)
        menuIcon.visibility = if (icon != 0) View.VISIBLE else View.GONE
    }

    /** Menu icon box of [sizeDp] square with [paddingDp] around the image. */
    fun setMenuIconSize(sizeDp: Int, paddingDp: Int) {
        val size = dp(sizeDp.toFloat())
        val padding = dp(paddingDp.toFloat())
        // menuIcon's layoutParams are the LinearLayout params created when init added it, so they
        // are not null here; assigning them back requests a new layout at the new size.
        menuIcon.layoutParams = menuIcon.layoutParams.apply {
            width = size
            height = size
        }
        menuIcon.setPadding(padding, padding, padding, padding)
    }
}
