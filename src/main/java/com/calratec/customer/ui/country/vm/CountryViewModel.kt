/*
 * Adds nothing to BaseViewModel; it only provides the view model type that CountryActivity is
 * declared with.
 */
package com.calratec.customer.ui.country.vm

import com.calratec.customer.arch.BaseViewModel

class CountryViewModel:BaseViewModel() {
}
