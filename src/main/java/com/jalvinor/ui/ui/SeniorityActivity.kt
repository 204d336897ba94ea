/*
 * Shows two leaderboard lists as swipeable tabs under a toolbar. initData attaches TabAdapter to
 * the viewPager, and setupWithViewPager makes the TabLayout take its tab labels from the adapter's
 * getPageTitle. There is no presenter, and Launcher.start opens the screen.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.LeaderboardFragment
import kotlinx.android.synthetic.main.activity_seniority.*

class SeniorityActivity : BaseActivity() {
    override fun createPresenter(): BasePresenter? {
        return newPresenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seniority
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
    }

    override fun initData() {
        val fm = supportFragmentManager
        // viewPager comes from the synthetic view binding of activity_seniority.
        viewPager.adapter = TabAdapter(fm)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
        // Selecting index 0 starts the screen on the first tab.
        viewPager.currentItem = 0
    }

    protected val newPresenter: Nothing?
        get() = null

    // It is an inner class so it can read the activity's resources. The tab count and the titles
    // both come from the same string array, so they always match in length.
    private inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val tabTitles: Array<String> = resources.getStringArray(R.array.tab_seniority_Title)
        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
         * manager. Positions 0 and 1 map to leaderboard types 0 and 1, and any other position
         * falls back to type 0. For example, a third title in the array would show a second type-0
         * list.
         */
        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> LeaderboardFragment.factory.newInstance(0)
                1 -> LeaderboardFragment.factory.newInstance(1)
                else ->  LeaderboardFragment.factory.newInstance(0)
            }
        }

        override fun getCount(): Int {
            return tabTitles.size
        }
    }

    companion object Launcher{
        fun start(context: Context){
            context.startActivity(Intent(context,SeniorityActivity::class.java))
        }
    }
}
