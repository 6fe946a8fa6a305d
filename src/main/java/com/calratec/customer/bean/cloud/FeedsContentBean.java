/*
 * Wraps one data list of SellerDetalsBean.FeedsBean items, which is null when absent.
 */
package com.calratec.customer.bean.cloud;

import java.util.List;

public class FeedsContentBean extends BaseBean {
    private List<SellerDetalsBean.FeedsBean> data;

    public List<SellerDetalsBean.FeedsBean> getData() {
        return data;
    }
}
