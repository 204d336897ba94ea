/*
 * Shows one CardFragment page for each title in the tab_card_Title array, with the TabLayout bound
 * to the pager, plus a view that opens CardCenterActivity.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.Toolbar

import com.jalvinor.base.BaseActivity
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.fragment.CardFragment
import kotlinx.android.synthetic.main.activity_my_card.*

class MyCardActivity : BaseActivity() {
    override fun createPresenter(): BasePresenter? = null
    override fun getLayoutId(): Int = R.layout.activity_my_card

    override fun initView() {
        setupToolbar(toolbar as Toolbar)
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        viewPager.adapter = MyCardPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = 0
        cardCenterView.setOnClickListener {
            CardCenterActivity.start(this)
        }
    }

    override fun initData() {
    }


    private inner class MyCardPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        private val titles: Array<out String>

        init {
            // The array length sets the page count, so adding a title adds a tab and a page.
            titles = resources.getStringArray(R.array.tab_card_Title)
        }

        override fun getPageTitle(position: Int): CharSequence? = titles.get(position)

        override fun getItem(position: Int): Fragment {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position; the
            // position index tells the fragment which page it is.
            return CardFragment.newInstance(position)
        }

        override fun getCount(): Int = titles.size

    }

    companion object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCardActivity::class.java))
        }
    }

}
