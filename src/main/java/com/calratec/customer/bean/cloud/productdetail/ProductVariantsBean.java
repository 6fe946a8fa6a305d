/*
 * Pairs a variant_id with a variant_value_id as a Serializable bean. Both ints stay 0 when unset,
 * so a zero id cannot be told apart from a missing one.
 */
package com.calratec.customer.bean.cloud.productdetail;

import java.io.Serializable;

/**
 * 商品属性的bean
 */
public class ProductVariantsBean implements Serializable {
    private int variant_id ;
    private int variant_value_id ;

    public int getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(int variant_id) {
        this.variant_id = variant_id;
    }

    public int getVariant_value_id() {
        return variant_value_id;
    }

    public void setVariant_value_id(int variant_value_id) {
        this.variant_value_id = variant_value_id;
    }
}
