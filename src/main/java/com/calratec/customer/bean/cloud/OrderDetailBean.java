/*
 * Holds one order's full detail: identifiers, status, payment and shipping methods, a comment, the
 * store and seller zone, flat shipping and payment address fields, product lines, totals and a
 * status history. Three nested types implement MultiItemEntity with fixed item types: OrderInfo
 * returns 3, TotalsBean 2 and HistoriesBean 4. A multi-type list can therefore hold all three and
 * tell them apart by type. OrderInfo is filled through its constructor, while the others only have
 * getters.
 */
package com.calratec.customer.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class OrderDetailBean extends BaseBean {
    private String order_number;
    private String date_added;
    private String order_status_code;
    private String order_status_name;
    private String payment_code;
    private String payment_method;
    private String shipping_method;
    private String comment;
    private String store_name;
    /**
     * An int, 0 when the reply omits it, just as in OrderBean.DataBean.
     */
    private int seller_zone_id;
    /**
     * The shipping address comes as flat strings rather than as an AddressBean.AddressesBean, so
     * code written for AddressesBean can't take it as it is.
     */
    private String shipping_company;
    private String shipping_telephone;
    private String shipping_address_1;
    private String shipping_address_2;
    private String shipping_city;
    private String shipping_zone;
    private String shipping_country;
    private String shipping_postcode;
    /**
     * The payment address fields mirror the shipping ones key for key, with a payment_ prefix in
     * place of shipping_.
     */
    private String payment_company;
    private String payment_telephone;
    private String payment_address_1;
    private String payment_address_2;
    private String payment_city;
    private String payment_zone;
    private String payment_country;
    private String payment_postcode;
    /**
     * The product, total and history lists are each null when their key is absent.
     */
    private List<OrderProductsBean> order_products;
    private List<TotalsBean> totals;
    private List<HistoriesBean> histories;

    public String getOrder_number() {
        return order_number;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public String getComment() {
        return comment;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getSeller_zone_id() {
        return seller_zone_id;
    }

    public String getShipping_company() {
        return shipping_company;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public String getShipping_address_2() {
        return shipping_address_2;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public String getShipping_zone() {
        return shipping_zone;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public String getShipping_postcode() {
        return shipping_postcode;
    }

    public String getPayment_company() {
        return payment_company;
    }

    public String getPayment_telephone() {
        return payment_telephone;
    }

    public String getPayment_address_1() {
        return payment_address_1;
    }

    public String getPayment_address_2() {
        return payment_address_2;
    }

    public String getPayment_city() {
        return payment_city;
    }

    public String getPayment_zone() {
        return payment_zone;
    }

    public String getPayment_country() {
        return payment_country;
    }

    public String getPayment_postcode() {
        return payment_postcode;
    }

    public List<OrderProductsBean> getOrder_products() {
        return order_products;
    }

    public List<TotalsBean> getTotals() {
        return totals;
    }

    public List<HistoriesBean> getHistories() {
        return histories;
    }

    public static class OrderInfo implements MultiItemEntity {
        private String name;
        private String value;

        /**
         * The only nested type with a constructor and no setters; name and value stay whatever the
         * caller passes, null included.
         */
        public OrderInfo(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int getItemType() {
            // Fixed at 3, which differs from TotalsBean's 2 and HistoriesBean's 4, so each kind
            // can map to its own layout.
            return 3;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * It has the same title and value_format shape as CheckoutBean.OrderTotalsBean; the two differ
     * only in that this one implements MultiItemEntity.
     */
    public static class TotalsBean implements MultiItemEntity {
        private String title;
        private String value_format;

        @Override
        public int getItemType() {
            return 2;
        }

        public String getTitle() {
            return title;
        }

        public String getValue_format() {
            return value_format;
        }
    }

    public static class HistoriesBean implements MultiItemEntity {
        /**
         * Read with getNotify rather than isNotify; false when the reply omits it.
         */
        private boolean notify;
        private String date_added;
        private String status_name;
        private String comment;

        @Override
        public int getItemType() {
            // Fixed at 4, so every history entry gets the same layout key whatever its notify
            // value.
            return 4;
        }

        public boolean getNotify() {
            return notify;
        }

        public String getDate_added() {
            return date_added;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getComment() {
            return comment;
        }
    }
}
