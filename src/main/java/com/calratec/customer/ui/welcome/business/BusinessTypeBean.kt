/*
 * Holds one business type: the code sent with the post, the display title and message, and a
 * mutable checked flag.
 */
package com.calratec.customer.ui.welcome.business

class BusinessTypeBean(val code: String,val title: String,val msg: String,var isCheck: Boolean)
