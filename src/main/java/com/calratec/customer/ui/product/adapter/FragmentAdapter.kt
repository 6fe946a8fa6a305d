/*
 * Supplies a fixed list of fragments to a ViewPager: the page count is the list size, and page i
 * shows the list's i-th fragment.
 */
package com.calratec.customer.ui.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(private val fragmetnmanager: FragmentManager, private val listfragment: List<Fragment>) :
    FragmentPagerAdapter(fragmetnmanager) {
    override fun getItem(position: Int): Fragment = listfragment[position]

    override fun getCount(): Int = listfragment.size

}
