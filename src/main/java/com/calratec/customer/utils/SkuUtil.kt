/*
 * Builds display text for product variants. getDefaultOption decodes parentId:childId pairs via
 * getVariantList and looks each pair up among the variants' values. getDefaultVariant lists
 * labelled SKUs with their cart quantities, one per line.
 */
package com.calratec.customer.utils

import android.content.Context
import com.calratec.customer.R
import com.calratec.customer.bean.cloud.productdetail.SkusBean
import com.calratec.customer.bean.cloud.productdetail.ValuesBean
import com.calratec.customer.bean.cloud.productdetail.VariantsType

object SkuUtil {
    /**
     * 根据SkuList返回用户选择的规格
     */
    fun getDefaultOption(keys: String, variants: List<VariantsType>): String {
        var stringBuilder = StringBuilder()
        for (keyItem in getVariantList(keys)) {
            for (variantsType in variants) {
                if (variantsType.variant_id == keyItem.parentId) {
                    for (value in variantsType.values) {
                        if (keyItem.childId == value.variant_value_id) {
                            // Each matched name keeps a trailing space, so "1:10|2:20" matching
                            // Red and XL returns "Red XL ". Pairs with no match add nothing.
                            stringBuilder.append(value.name + " ")
                        }
                    }
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 根据SkusBean返回用购买的Sku，包括数量
     */
    fun getDefaultVariant(skus: List<SkusBean>, context: Context): String {
        var stringBuilder = StringBuilder()

        for (index in skus.indices) {
            val skusBean = skus[index]
            // SKUs with blank labels or zero quantity are skipped, so if all of them are skipped
            // the result is an empty string.
            if (skusBean.variant_labels.isNullOrBlank() || skusBean.cart_quantity == 0) continue

            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("\n")
            }
            stringBuilder.append(skusBean.variant_labels + "，" + skusBean.cart_quantity + context.getString(R.string.piece))
        }
        return stringBuilder.toString()
    }

    private fun getVariantList(keys: String): List<KeyItem> {
        // Blank pieces are dropped, so stray | separators are harmless. Each remaining piece needs
        // a colon with integers on both sides, or substring or toInt throws.
        val splitArray = keys.split("|").filter { !it.isBlank() }
        val keyList = arrayListOf<KeyItem>()
        for (item in splitArray) {
            keyList.add(
                KeyItem(
                    item.substring(0, item.indexOf(":")).toInt(),
                    item.substring(item.indexOf(":") + 1, item.length).toInt()
                )
            )
        }
        return keyList
    }

    data class KeyItem(
        val parentId: Int,
        val childId: Int
    )
}
