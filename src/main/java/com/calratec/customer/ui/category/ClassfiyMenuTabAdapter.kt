/*
 * Builds the tabs of a vertical tab layout from the first-level categories in menus: each tab
 * shows only its category name at size 14, with the theme color and black as its two title colors,
 * and has no icon, badge or background resource.
 */
package com.calratec.customer.ui.category

import android.content.Context

import com.calratec.customer.R
import com.calratec.customer.bean.cloud.CategoryLv1

import q.rorbin.verticaltablayout.adapter.SimpleTabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

class ClassfiyMenuTabAdapter (var menus:List<CategoryLv1>, val context:Context):SimpleTabAdapter(){
    override fun getCount(): Int = menus.size

    override fun getTitle(position: Int): ITabView.TabTitle {
        val model = menus[position]
        val builder = ITabView.TabTitle.Builder()
            .setTextColor(context.getColor(R.color.themeColor), context.getColor(R.color.text_black))
            .setTextSize(14)
            .setContent(model.name)
        return builder.build()
    }

    override fun getBackground(position: Int): Int {
        // Every position gets -1 here, so no tab is given a background resource.
        return -1
    }

    override fun getBadge(position: Int): ITabView.TabBadge? {
        return null
    }

    override fun getIcon(position: Int): ITabView.TabIcon? {
        return null
    }
}
