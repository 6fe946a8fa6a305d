/*
 * Holds one selectable value of a variant: its id and display name.
 */
package com.calratec.customer.bean.cloud.productdetail;

public class ValuesBean {
    private int variant_value_id;
    private String name;

    public int getVariant_value_id() {
        return variant_value_id;
    }

    public String getName() {
        return name;
    }
}
