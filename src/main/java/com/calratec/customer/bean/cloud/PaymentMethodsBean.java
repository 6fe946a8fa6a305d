/*
 * Lists payment methods, each a code and title pair.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class PaymentMethodsBean extends BaseBean {
    private List<PaymentBean> payment_methods;

    public List<PaymentBean> getPayment_methods() {
        return payment_methods;
    }

    /**
     * Unlike the outer list, entries have setters, so code can build or change a method entry, not
     * only read one.
     */
    public static class PaymentBean {
        private String code;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
