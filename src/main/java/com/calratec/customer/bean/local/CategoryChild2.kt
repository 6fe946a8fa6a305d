/*
 * Has the same fields as CategoryChild1 but reports item type 2, so the multi-type adapter renders
 * it with its own layout.
 */
package com.calratec.customer.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CategoryChild2(
    val categoryId: Int,
    val image: String,
    val name: String,
    val originalImage: String
) : MultiItemEntity{
    override fun getItemType(): Int {
        return 2
    }
}
