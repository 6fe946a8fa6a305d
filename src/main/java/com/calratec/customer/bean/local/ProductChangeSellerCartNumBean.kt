package com.calratec.customer.bean.local

import com.calratec.customer.bean.cloud.BaseBean

/**
 *   购物车商品数量变更的bean
 */
class ProductChangeSellerCartNumBean(
        // 商品id
        val productId: Long,
        // 修改的商品数量
        val quantity: Int
): BaseBean()
