/*
 * Adapts a title and two icon ints to the tab layout's CustomTabEntity.
 */
package com.calratec.customer.bean.local

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Each getter returns its constructor value unchanged.
 */
data class TabEntity(
    val title: String,
    val unselectedIcon: Int,
    val selectedIcon: Int
) : CustomTabEntity {
    override fun getTabUnselectedIcon(): Int = unselectedIcon

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabTitle(): String = title
}
