/*
 * Describes one shipping method: a code, a title, a formatted cost and a selected flag. It does
 * not extend BaseBean and has no setters.
 */
package com.calratec.customer.bean.cloud;

public class ShippingMethodsBean {
    private String code;
    private String title;
    private String cost_format;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getCost_format() {
        return cost_format;
    }

    public boolean isSelected() {
        return selected;
    }
}
