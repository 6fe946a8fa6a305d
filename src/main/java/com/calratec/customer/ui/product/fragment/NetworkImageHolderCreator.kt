/*
 * Gives the banner a new NetworkImageHolderView for each holder it creates; as an object, one
 * creator is shared by all banners.
 */
package com.calratec.customer.ui.product.fragment

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.calratec.customer.widget.NetworkImageHolderView

object NetworkImageHolderCreator : CBViewHolderCreator<Any> {
  override fun createHolder(): NetworkImageHolderView {
    return NetworkImageHolderView()
  }
}
