/*
 * Maps each order state to its snake_case string code; names and codes differ (ARRIVED is
 * "shipping_arrived"), so matching a code must compare against code.
 */
package com.calratec.customer.enums

enum class OrderStatus(val code: String) {
    CANCELLED("cancelled"),
    CREATED("created"),
    TOBECONFIRMED("to_be_confirmed"),
    CONFIRMED("confirmed"),
    SHIPPED("shipped"),
    SHIPPINGREJECTED("shipping_rejected"),
    ARRIVED("shipping_arrived"),
    OFFLINEPAID("offline_paid"),
    CUSTOMERDENIED("customer_denied"),
    COMPLETED("completed"),
    ONINEUNPAID("online_unpaid"),
    ONLINEPAID("online_paid")
}
