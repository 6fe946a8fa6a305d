/*
 * Groups a variant id with the list of ValuesBean choices under it. The list is null if never
 * filled.
 */
package com.calratec.customer.bean.cloud.productdetail;

import java.util.List;

public class VariantsType {
    private int variant_id;
    private List<ValuesBean> values;

    public int getVariant_id() {
        return variant_id;
    }

    public List<ValuesBean> getValues() {
        return values;
    }
}
