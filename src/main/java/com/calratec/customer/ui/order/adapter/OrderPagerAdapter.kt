/*
 * Gives a fragment pager its pages and tab titles from two parallel lists; the page count comes
 * only from the fragment list.
 */
package com.calratec.customer.ui.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrderPagerAdapter(fm: FragmentManager,
        private val mTitleList: List<String>, private val mFragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * 用来标示标签
     */
    override fun getPageTitle(position: Int): CharSequence? {
        // A shorter title list gives empty titles for the extra pages, e.g. 3 fragments and 2
        // titles give "" for page 2.
        return if (position < mTitleList.size) mTitleList[position] else ""
    }

}
