/*
 * Carries one total quantity as a long, 0 when the reply omits it.
 */
package com.calratec.customer.bean.cloud;

public class CartBean extends BaseBean {
    private long total_quantity;

    public long getTotal_quantity() {
        return total_quantity;
    }
}
