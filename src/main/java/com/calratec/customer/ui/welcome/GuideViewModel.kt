/*
 * View model for the guide screen, with no members of its own.
 */
package com.calratec.customer.ui.welcome

import com.calratec.customer.arch.BaseViewModel

class GuideViewModel : BaseViewModel()
