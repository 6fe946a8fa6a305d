/*
 * Declares an empty view model that inherits all its behaviour from BaseViewModel.
 */
package com.calratec.customer.ui.personal.adapter

import com.calratec.customer.arch.BaseViewModel

class AboutUsViewModel :BaseViewModel(){}
