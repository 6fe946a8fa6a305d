/*
 * Lists login options; each ties a label string resource id and an icon drawable id to a lowercase
 * code string.
 */
package com.calratec.customer.enums

import com.calratec.customer.R

enum class LoginMethod(val displayId: Int, val code: String, val icon: Int) {
    QQ(R.string.qq, "qq", R.drawable.ic_logo_login_qq),
    WECHAT(R.string.wechat, "wechat", R.drawable.ic_logo_login_wechat),
    WEIBO(R.string.weibo, "weibo", R.drawable.ic_logo_login_weibo),
    FACEBOOK(R.string.facebook, "facebook", R.drawable.ic_logo_login_facebook),
    SMS(R.string.sms, "sms", R.drawable.sms)
}
