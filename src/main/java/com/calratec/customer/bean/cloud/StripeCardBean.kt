/*
 * Carries card number, expiry and CVC as strings, plus a flag for saving the card.
 */
package com.calratec.customer.bean.cloud

data class StripeCardBean(
    var number: String,
    var exp_month: String,
    var exp_year: String,
    var cvc: String,
    var save_card: Boolean
)
