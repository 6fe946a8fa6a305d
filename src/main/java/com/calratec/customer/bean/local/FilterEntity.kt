/*
 * A filter option whose adapter item type comes from its flag field, so each instance, rather than
 * the class, decides which layout it uses.
 */
package com.calratec.customer.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.calratec.customer.enums.FilterType

data class FilterEntity(
    val name: String,
    val type: FilterType,
    val id : Int,
    val value : String,
    val flag : Int
) : MultiItemEntity {
    override fun getItemType(): Int {
        return flag
    }
}
