/*
 * Holds a selectable label; equals and copy use only id, name and isSelected.
 */
package com.calratec.customer.bean.local

/**
 * 标签选择使用的实体
 */
data class LabelSelectedItem(
    val id: Int,
    val name: String,
    var isSelected: Boolean = false
){
    var isReset: Boolean = false

    var type: Int = 0

    var title: String = ""

    var lebels: List<LabelSelectedItem> = ArrayList()
}
