/*
 * Lists share targets; WECHAT and WECHAT_MOMENTS share one icon, so only their label and type
 * string tell them apart.
 */
package com.calratec.customer.enums

import com.calratec.customer.R

enum class ShareMethod(val displayId: Int, val type: String, val icon: Int) {
    WECHAT(R.string.wechat_session, "WechatSession", R.drawable.ic_logo_login_wechat),
    WECHAT_MOMENTS(R.string.wechat_moment, "WechatTimeline", R.drawable.ic_logo_login_wechat),
    FACEBOOK(R.string.facebook, "Facebook", R.drawable.ic_logo_login_facebook),
    WHATSAPP(R.string.what_app, "WhatsApp", R.drawable.ic_whatsapp)
}
