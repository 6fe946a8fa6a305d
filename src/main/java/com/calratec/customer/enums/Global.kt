/*
 * Sorts scope into international, domestic or other, each given a number.
 */
package com.calratec.customer.enums

enum class Global(code: Int) {
    INTERNATIONAL(0), DOMESTIC(1), OTHER(2);
}
