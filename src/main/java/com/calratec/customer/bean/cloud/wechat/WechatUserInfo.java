/*
 * Adds openid, unionid, nickname and head image url strings to what BaseBean carries. There are
 * only getters, so all four stay null unless filled from outside the class.
 */
package com.calratec.customer.bean.cloud.wechat;

import com.calratec.customer.bean.cloud.BaseBean;

public class WechatUserInfo extends BaseBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
