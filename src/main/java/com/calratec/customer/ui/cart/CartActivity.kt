/*
 * Hosts the cart screen: it applies the immersive style, then puts a new CartMultiFragment into
 * the cart_content container, replacing whatever fragment is already there.
 */
package com.calratec.customer.ui.cart

import com.calratec.customer.arch.ArchActivity
import com.calratec.customer.R
import com.calratec.customer.ui.cart.fragment.CartMultiFragment
import com.calratec.customer.ui.cart.vm.CartViewModel

class CartActivity : ArchActivity<CartViewModel>() {

    override fun setContentLayout(): Int {
        return R.layout.activity_cart
    }

    override fun initView() {
        immersiveStyle()
        supportFragmentManager.beginTransaction()
            .replace(R.id.cart_content, CartMultiFragment.newInstance())
            .commit()
    }

}
