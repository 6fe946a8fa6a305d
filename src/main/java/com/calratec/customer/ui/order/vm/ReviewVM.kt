/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.calratec.customer.ui.order.vm

import com.calratec.customer.arch.BaseViewModel

class ReviewVM : BaseViewModel()
