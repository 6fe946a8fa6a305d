/*
 * Names nine filter kinds; the constants carry no extra data.
 */
package com.calratec.customer.enums

enum class FilterType {
    MANUFACTURER, ATTRIBUTE, OPTION, VARIANT, CATEGORYID, CATEGORY_CUSTOM_ID, SELLERID, SELLERZONEID, SUPPLIERID
}
