/*
 * Hands a fixed fragment array to FragmentPagerAdapter, with each page index equal to its array
 * index.
 */
package com.soltador.viiva.sadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CustomFragmentPagerAdapter(
    var mFragments: Array<Fragment>?,
    var fragmentManager: FragmentManager
) :
    FragmentPagerAdapter(fragmentManager) {


    override fun getItem(position: Int): Fragment {
        // Throws if mFragments is null or if position falls outside the array.
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }

}
