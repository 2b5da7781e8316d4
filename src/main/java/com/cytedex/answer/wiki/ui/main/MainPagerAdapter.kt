/*
 * Serves a pager a fixed list of fragments, one page per entry, with page titles taken by position
 * from an array supplied through setTitle.
 */
package com.cytedex.answer.wiki.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(var list: List<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private var titles: Array<String>? = null

    override fun getItem(i: Int): Fragment {
        return list[i]
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * setTitle must have been called first, and the titles array needs an entry for every page
     * position.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles!![position]
    }

    fun setTitle(list:Array<String>) {
        this.titles = list
    }
}
