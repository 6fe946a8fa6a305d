/*
 * Inflates a search bar layout into this FrameLayout and offers setters that fill in its child
 * views and route their clicks to Kotlin lambdas. The child views are the navigation icon, the
 * menu icon, the band icon, the menu text, the search field, and a search area that can be swapped
 * for a title label. Inflation runs in init before any attribute is applied, so every setter can
 * reach the child views. For each icon or text setter, a resource id of 0 hides that child view,
 * and any other id shows it with that resource.
 */
package com.calratec.customer.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calratec.customer.R
import kotlinx.android.synthetic.main.view_search_toolbar.view.*

/**
 * description: SearchToolBar
 */
class SearchToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView(context, attrs)
    }


    private fun initView(context: Context, attrs: AttributeSet? = null) {
        // Passing this as the root attaches the inflated views as children, so the synthetic view
        // references used below resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.view_search_toolbar, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar)
        // Falls back to 0 when the XML does not set the attribute, which setNavigationIcon treats
        // as hiding the icon.
        val navIcon = typedArray.getResourceId(R.styleable.SearchToolbar_st_navigation_icon, 0)
        setNavigationIcon(navIcon)
        // Every value is read before recycle, because the TypedArray must not be used after it is
        // returned.
        typedArray.recycle()
    }

    //设置搜索栏hint
    fun setHint(charSequence: CharSequence) {
        v_search_toolbar_et_search.hint = charSequence
    }

    //设置搜索栏hint
    fun setHint(@StringRes id: Int) {
        v_search_toolbar_et_search.hint = context.getString(id)
    }

    //设置返回显示icon
    fun setNavigationIcon(@DrawableRes icon: Int) {
        // A 0 id means no resource, so the view is hidden instead of being given an empty image.
        if (icon != 0) {
            v_search_toolbar_img_nav.visibility = View.VISIBLE
            v_search_toolbar_img_nav.setImageResource(icon)
        } else
            v_search_toolbar_img_nav.visibility = View.GONE
    }

    // When show is true, the search area is shown and message is ignored; when it is false, the
    // search area is hidden and the title label shows message instead.
    fun setTitle(show:Boolean,message:String){
        if (show){
            search_list.visibility=View.VISIBLE
            title_list.visibility=View.GONE
        }else{
            search_list.visibility=View.GONE
            title_list.visibility=View.VISIBLE
            title_list.text=message
        }

    }

    //设置菜单显示icon
    fun setMenuIcon(@DrawableRes icon: Int) {
        if (icon != 0) {
            v_search_toolbar_img_menu.visibility = View.VISIBLE
            v_search_toolbar_img_menu.setImageResource(icon)
        } else
            v_search_toolbar_img_menu.visibility = View.GONE
    }

    //设置收藏显示icon
    fun setBandIcon(@DrawableRes icon: Int) {
        if (icon != 0) {
            v_search_toolbar_img_band.visibility = View.VISIBLE
            v_search_toolbar_img_band.setImageResource(icon)
        } else
            v_search_toolbar_img_band.visibility = View.GONE
    }

    //设置菜单显示文本
    fun setMenuText(@StringRes icon: Int) {
        // The parameter holds a string resource id despite its name; 0 hides the text view.
        if (icon != 0) {
            v_search_toolbar_tv_menu.visibility = View.VISIBLE
            v_search_toolbar_tv_menu.setText(icon)
        } else
            v_search_toolbar_tv_menu.visibility = View.GONE
    }

    //获取搜索框
    fun getEditText(): BetterEditText {
        return v_search_toolbar_et_search
    }

    //设置返回点击事件
    fun setNavigationOnClickListener(navigationOnClickListener: (View) -> Unit) {
        // Wraps the lambda in a View.OnClickListener, replacing any listener set earlier on the
        // navigation icon.
        v_search_toolbar_img_nav.setOnClickListener { navigationOnClickListener(it) }
    }

    //设置菜单点击事件
    fun setMenuOnClickListener(menuOnClickListener: (View) -> Unit) {
        v_search_toolbar_img_menu.setOnClickListener { menuOnClickListener(it) }
    }

    //设置收藏点击事件
    fun setBandOnClickListener(bandOnClickListener: (View) -> Unit) {
        v_search_toolbar_img_band.setOnClickListener { bandOnClickListener(it) }
    }

    //设置菜单点击事件
    fun setMenuTextOnClickListener(menuOnClickListener: (View) -> Unit) {
        v_search_toolbar_tv_menu.setOnClickListener { menuOnClickListener(it) }
    }

}
