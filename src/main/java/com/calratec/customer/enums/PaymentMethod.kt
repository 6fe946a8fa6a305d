/*
 * Lists payment options, each with a label string id, a code string and an icon drawable id.
 */
package com.calratec.customer.enums

import com.calratec.customer.R

/**
 * Some constants pass 0 for displayId or icon, which is not a valid resource id, so callers must
 * check before resolving it.
 */
enum class PaymentMethod(val displayId: Int, val code: String, val icon: Int) {
    ALIPAY(R.string.alipay, "alipay", R.drawable.ic_logo_pay_alipay),
    WECHAT(R.string.wechat_pay, "wechat_app", R.drawable.ic_logo_pay_wechat),
    STRIPE(0, "stripe", R.drawable.ic_logo_pay_stripe),
    BANK(0, "bank_transfer", 0),
    PAYPAL(R.string.alipay, "pp_express", R.drawable.ic_logo_pay_paypal),
    UNION(R.string.union, "union_pay", 0),
    DELIVERY(R.string.pay_on_delivery, "cod", 0),
    FREE(0, "free_checkout", 0);
}
