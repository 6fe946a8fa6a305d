/*
 * Holds a checkout reply: the products, order totals, a formatted grand total, campaigns, shipping
 * and payment addresses, payment and shipping strings with their names and lists of methods, and
 * coupon, voucher, reward and comment values. It reuses AddressBean.AddressesBean,
 * CouponBean.CouponsBean and CampaignsBean, so those classes' fields shape this reply too. Every
 * field is read-only once it is parsed.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class CheckoutBean extends BaseBean {
    private CartMultiBean products;
    /**
     * Each total is only a title and a preformatted value string, so the list can be shown as it
     * is but not summed.
     */
    private List<OrderTotalsBean> order_totals;
    private String total_format;
    private List<CampaignsBean> campaigns;
    /**
     * The shipping and payment addresses are separate objects; either may be null when its key is
     * absent.
     */
    private AddressBean.AddressesBean shipping_address;
    private AddressBean.AddressesBean payment_address;
    private String payment;
    private String payment_method_name;
    /**
     * The payment and shipping options arrive as lists alongside the single payment and shipping
     * strings.
     */
    private List<PaymentMethodsBean> payment_methods;
    private String shipping;
    private String shipping_method_name;
    private List<ShippingMethodsBean> shipping_methods;
    private String coupon;
    private List<CouponBean.CouponsBean> valid_coupons;
    private String voucher;
    /**
     * An int point count, 0 when the reply omits it.
     */
    private int reward;
    private ValidRewardsBean valid_rewards;
    private String comment;

    public CartMultiBean getProducts() {
        return products;
    }

    public List<OrderTotalsBean> getOrder_totals() {
        return order_totals;
    }

    public String getTotal_format() {
        return total_format;
    }

    public List<CampaignsBean> getCampaigns() {
        return campaigns;
    }

    public AddressBean.AddressesBean getShipping_address() {
        return shipping_address;
    }

    public AddressBean.AddressesBean getPayment_address() {
        return payment_address;
    }

    public String getPayment() {
        return payment;
    }

    public String getPayment_method_name() {
        return payment_method_name;
    }

    public List<PaymentMethodsBean> getPayment_methods() {
        return payment_methods;
    }

    public String getShipping() {
        return shipping;
    }

    public String getShipping_method_name() {
        return shipping_method_name;
    }

    public List<ShippingMethodsBean> getShipping_methods() {
        return shipping_methods;
    }

    public String getCoupon() {
        return coupon;
    }

    public List<CouponBean.CouponsBean> getValid_coupons() {
        return valid_coupons;
    }

    public String getVoucher() {
        return voucher;
    }

    public int getReward() {
        return reward;
    }

    public ValidRewardsBean getValid_rewards() {
        return valid_rewards;
    }

    public String getComment() {
        return comment;
    }

    public static class OrderTotalsBean {
        private String title;
        private String value_format;

        public String getTitle() {
            return title;
        }

        public String getValue_format() {
            return value_format;
        }
    }

    public static class PaymentMethodsBean {
        private String code;
        private String title;
        private String icon;

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Max points and valid points are two separate ints, each 0 when absent; nothing here checks
     * reward against them.
     */
    public static class ValidRewardsBean {
        private int max_points;
        private int valid_points;

        public int getMax_points() {
            return max_points;
        }

        public int getValid_points() {
            return valid_points;
        }
    }
}
