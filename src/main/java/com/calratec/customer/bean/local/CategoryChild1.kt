/*
 * A category row that always reports item type 1, so a multi-type adapter can pick a layout that
 * differs from CategoryChild2's type 2.
 */
package com.calratec.customer.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CategoryChild1(
    val categoryId: Int,
    val image: String,
    val name: String,
    val originalImage: String
) : MultiItemEntity{
    override fun getItemType(): Int {
        return 1
    }
}
