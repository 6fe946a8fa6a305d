/*
 * Declares an empty class with no members or behavior.
 */
package com.calratec.customer.widget

class BannerImageLoader
