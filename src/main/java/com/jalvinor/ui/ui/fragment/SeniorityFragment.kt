/*
 * Hosts ranking tabs of ArticleFragment pages in a ViewPager linked to a TabLayout. initView
 * builds the pager adapter over the child fragment manager, links the tabs and selects the first
 * page. lazyLoad only switches the status bar to light mode, and no presenter is created.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils

class SeniorityFragment : BaseFragment() {
    override fun initData() {
    }
    companion object Factory {
        fun newInstance():  SeniorityFragment {
            return SeniorityFragment()
        }
    }

    override fun createPresenter(): BasePresenter? = null
    override fun getLayoutId(): Int = R.layout.fragment_seniority
    override fun initView(view: View) {
        val adapter = TabPagerAdapter(childFragmentManager)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter

        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setCurrentItem(0)
    }

    override fun lazyLoad() {
        StatusBarUtils.instance.setLightStatusBar(activity!!)
    }

    private inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * The tab count comes from this string array, so its titles must follow the order in which
         * getItem maps positions.
         */
        private val titles = resources.getStringArray(R.array.tab_seniorty_Title)

        private var currentFragment: Fragment? = null

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getItem(position: Int): Fragment {
            // Position 0 shows category 9, and positions 1 to 3 show the "day", "week" and "month"
            // types. Any fifth or later title in the array would get another "day" page.
            currentFragment = when (position) {
                0-> ArticleFragment.newInstanceByCategory(9)
                1-> ArticleFragment.newInstanceByType("day")
                2-> ArticleFragment.newInstanceByType("week")
                3-> ArticleFragment.newInstanceByType("month")
                else-> ArticleFragment.newInstanceByType("day")
            }
            return currentFragment!!
        }

        override fun getCount(): Int {
            return titles.size
        }

    }
}
