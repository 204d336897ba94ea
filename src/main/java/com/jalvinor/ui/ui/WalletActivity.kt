/*
 * Shows the wallet screen: a toolbar, a rank link that opens SeniorityActivity, and a tab strip of
 * revenue detail pages. initView wires the toolbar and the rank click. initData then builds
 * TabPagerAdapter on the support fragment manager and binds the tabs to the pager. The adapter
 * takes its tab titles and count from a string array, and each position opens a
 * RevenueDetailFragment with a revenue type code.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity() {

    override fun createPresenter(): BasePresenter? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)

        findViewById<TextView>(R.id.rankView).setOnClickListener {
            SeniorityActivity.start(this@WalletActivity)
        }
    }

    override fun initData() {
        val adapter = TabPagerAdapter(supportFragmentManager)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        // Five positions are mapped in getItem, so a limit of 5 keeps every other page alive
        // instead of rebuilding it when the user switches tabs.
        viewPager.offscreenPageLimit = 5
        viewPager.currentItem = 0
    }

    private inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val tabTitles: Array<String> = resources.getStringArray(R.array.tab_incomerrecord_Title)

        override fun getPageTitle(position: Int): CharSequence? {
            // Index is safe because getCount returns the size of this same array.
            return tabTitles[position]
        }

        // Tab positions map to the revenue type codes requested by each page
        override fun getItem(position: Int): Fragment {
            // The codes are not in tab order. For example, position 2 asks for type "3", position
            // 3 for "6" and position 4 for "5".
            when (position) {
                0 -> return RevenueDetailFragment.newInstance("0")
                1 -> return RevenueDetailFragment.newInstance("1")
                2 -> return RevenueDetailFragment.newInstance("3")
                3 -> return RevenueDetailFragment.newInstance("6")
                4 -> return RevenueDetailFragment.newInstance("5")
            }
            // Any position past 4, which happens if the title array has more than five entries,
            // falls back to type "0".
            return RevenueDetailFragment.newInstance("0")
        }

        override fun getCount(): Int {
            return tabTitles.size
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, WalletActivity::class.java))
        }
    }
}
