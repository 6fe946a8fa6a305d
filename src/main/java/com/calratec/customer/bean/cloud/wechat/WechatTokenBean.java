/*
 * Adds an access token string and an openid string to what BaseBean carries. Both stay null unless
 * filled from outside the class.
 */
package com.calratec.customer.bean.cloud.wechat;

import com.calratec.customer.bean.cloud.BaseBean;

public class WechatTokenBean extends BaseBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
