/*
 * Wraps an inflated TextInputLayout into one input field with an underline, an error label, an
 * optional region label, a password toggle and a clear button. initView inflates the layout and
 * wires the listeners, then initStyled applies the XML attributes. Focus colors the underline with
 * the theme color. Losing focus or typing hides the error, and setError forces it back. Callers
 * read the value through text.
 */
package com.calratec.customer.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.textfield.TextInputLayout
import com.calratec.customer.R
import kotlinx.android.synthetic.main.view_input_edit.view.*

/**
 * 自定义输入框
 */
class InputEditView : FrameLayout {
    // Reads no attributes, so visibilities, hint and input type stay as the inflated layout
    // defines them.
    constructor(context: Context) : super(context) {
        initView()
    }

    // initView must run first because initStyled writes to the child views it inflates.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        initStyled(attrs)

    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_input_edit, this, true)
        findViewById<TextInputLayout>(R.id.tl_account).editText?.onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    v_line.setBackgroundColor(context.resources.getColor(R.color.themeColor))
                } else {
                    v_line.setBackgroundColor(context.resources.getColor(R.color.input_line))
                    tv_err.visibility = View.INVISIBLE
                }
                // The icon tint follows focus only while the toggle is visible; a hidden icon
                // keeps the unfocused tint set at the end of initView.
                if (iv_pwd_visible.visibility == View.VISIBLE) {
                    if (hasFocus) {
                        iv_pwd_visible.setColorFilter(context.resources.getColor(R.color.themeColor))
                    } else {
                        iv_pwd_visible.setColorFilter(context.resources.getColor(R.color.input_line))
                    }
                }
            }

        findViewById<TextInputLayout>(R.id.tl_account).editText?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs before every edit, so any keystroke hides a shown error and, when the field has
            // focus, restores the theme underline that setError replaced.
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                if (tl_account.editText?.isFocused == true) {
                    v_line.setBackgroundColor(context.resources.getColor(R.color.themeColor))
                }
                tv_err.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        if (iv_pwd_visible.visibility == View.VISIBLE) {
            iv_pwd_visible.setOnClickListener {
                // Compares against the shared singleton: plain text switches back to masked, and
                // any other value, including an unset one, switches to plain text.
                if (tl_account.editText?.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                    tl_account.editText?.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    iv_pwd_visible.setImageResource(R.drawable.ic_pwd_invisible)
                } else {
                    tl_account.editText?.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    iv_pwd_visible.setImageResource(R.drawable.ic_pwd_visible)
                }
                // Puts the cursor after the last character; with null text the position falls back
                // to 0.
                tl_account.editText?.setSelection(tl_account.editText?.text?.length ?: 0)
                tl_account.editText?.requestFocus()
            }
        }

        if (iv_clear.visibility == View.VISIBLE) {
            iv_clear.setOnClickListener {
                // Setting the text fires beforeTextChanged, which also hides the error label.
                tl_account.editText?.setText("")
                tl_account.editText?.requestFocus()
                KeyboardUtils.showSoftInput(tl_account.editText!!)
            }
        }
        iv_pwd_visible.setColorFilter(context.resources.getColor(R.color.input_line))
    }

    private fun initStyled(attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.InputEditView)

        // Each accessory is GONE, taking no space, when its attribute is missing.
        val regionVisible = a.getBoolean(R.styleable.InputEditView_region_visible, false)
        tv_region.visibility = if (regionVisible) View.VISIBLE else View.GONE

        val pwdVisible = a.getBoolean(R.styleable.InputEditView_pwd_visible, false)
        iv_pwd_visible.visibility = if (pwdVisible) View.VISIBLE else View.GONE

        val clearVisible = a.getBoolean(R.styleable.InputEditView_clear_visible, false)
        iv_clear.visibility = if (clearVisible) View.VISIBLE else View.GONE

        val edHint = a.getString(R.styleable.InputEditView_ed_hint)
        tl_account.hint = edHint

        // Falls back to plain text input when android:inputType is absent.
        val inputType = a.getInt(R.styleable.InputEditView_android_inputType, InputType.TYPE_CLASS_TEXT);
        tl_account.editText?.inputType = inputType

        a.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    // Never null: an empty string when there is no EditText or no text.
    val text
        get() = tl_account.editText?.text?.toString() ?: ""

    fun setRegion(region: String) {
        tv_region.text = region
    }

    fun setRegionClickListener(click: (View) -> Unit) {
        tv_region.setOnClickListener {
            click.invoke(it)
        }
    }

    // Focuses the field and opens the keyboard so the value can be corrected; the error stays
    // until the next edit or loss of focus.
    fun setError(msg: String) {
        tl_account.editText?.requestFocus()
        KeyboardUtils.showSoftInput(tl_account.editText!!)
        // This color literal replaces the theme underline until focus changes or the text is
        // edited.
        v_line.setBackgroundColor(Color.parseColor("#D9001B"))
        tv_err.visibility = View.VISIBLE
        tv_err.text = msg
    }

}
