/*
 * Groups a titled list of VariantEntity items under a parent id.
 */
package com.calratec.customer.bean.local

data class SkuEntity(
    val title: String,
    val parentId: Int,
    val variantList: List<VariantEntity>
) {
}
