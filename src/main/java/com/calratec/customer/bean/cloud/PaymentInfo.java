/*
 * Adds payment data to BaseBean: an order number, a payment code and method, an account string and
 * a nested params object, all read through getters only.
 */
package com.calratec.customer.bean.cloud;

public class PaymentInfo extends BaseBean {
    private String order_number;
    private String payment_code;
    private String payment_method;
    private String im_account;
    private PaymentParamsBean payment_params;

    public String getOrder_number() {
        return order_number;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getIm_account() {
        return im_account;
    }

    public PaymentParamsBean getPayment_params() {
        return payment_params;
    }

    /**
     * Wraps a single string. getPayment_params returns null if this object was never filled, so
     * check it before calling getParams_string.
     */
    public static class PaymentParamsBean {
        private String params_string;

        public String getParams_string() {
            return params_string;
        }
    }
}
