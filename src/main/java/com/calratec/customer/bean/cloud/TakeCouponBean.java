/*
 * Wraps a list of CouponBean.CouponsBean entries under the field data.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class TakeCouponBean extends BaseBean {
    private List<CouponBean.CouponsBean> data;

    public List<CouponBean.CouponsBean> getData() {
        return data;
    }
}
