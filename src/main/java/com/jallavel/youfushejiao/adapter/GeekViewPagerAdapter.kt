/*
 * Hands a fixed list of fragments to a ViewPager by position, so that only the page on screen
 * reaches the resumed state.
 */
package com.jallavel.youfushejiao.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GeekViewPagerAdapter : FragmentPagerAdapter {

    private lateinit var mFragmentList: List<Fragment>

    constructor(fm: FragmentManager) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

    /**
     * Only this constructor sets mFragmentList, and getItem and getCount both read it, so the
     * adapter has to be built this way.
     */
    constructor(fm: FragmentManager, fragments: List<Fragment>) : this(fm) {
        mFragmentList = fragments
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }
}
