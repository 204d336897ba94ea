/*
 * Builds a tab pager of video categories, plus a pop-up grid for jumping to a category. initData
 * asks the InviteContract presenter for article types with argument 2. showArticleTypes stores the
 * answer in dataList, creates the pager adapter, links the tabs and fills the grid.
 * VideoPagerAdapter reads dataList for titles, count and pages, so it is created only after a
 * non-empty list has arrived. lazyLoad repeats the request while nothing is loaded.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.presenter.contract.InviteContract
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.ui.vedio.SmallVedioFragment
import com.jalvinor.utils.app.StatusBarUtils

class VedioFragment : BaseFragment(), InviteContract.View2 {
    override fun showUserJson(modle: UserJsonModle?) {
    }

    override fun showInvite(modle: InviteModle) {
    }

    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var selectLayout: View
    private var titleAdapter: ArticleTtitleAdapter? = null
    private var pagerAdapter: VideoPagerAdapter? = null
    /**
     * Shared by the pager adapter and the title grid. Position n in one matches position n in the
     * other, which lets a grid tap select the same page.
     */
    private var dataList: List<ArticleTypeModle.DataBean>? = null

    override fun createPresenter(): BasePresenter = createInvitePresenter()


    companion object {
        fun newInstance(): VedioFragment {
            return VedioFragment()
        }
    }

    override fun initData() {
        (mPresenter as InviteContract.Presenter?)?.loadArticleTypes(2)
    }

    override fun getLayoutId(): Int = R.layout.fragment_vedio

    override fun initView(view: View) {


        mViewPager = view.findViewById(R.id.viewPager)
        mTabLayout = view.findViewById(R.id.tabLayout)
        selectLayout = view.findViewById<LinearLayout>(R.id.selectLayout)

        // The menu icon toggles the category grid between shown and gone.
        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener {
            selectLayout.visibility = if (selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // Tapping emptyViewLayout hides the grid.
        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener {
            selectLayout.visibility = View.GONE
        }

        titleAdapter = ArticleTtitleAdapter()
        // The category grid shows four titles per row.
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).layoutManager = GridLayoutManager(activity, 4)
        view.findViewById<RecyclerView>(R.id.titlerecyclerview).adapter = titleAdapter
        titleAdapter?.setOnItemClickListener { adapter, view, position ->
            mViewPager.currentItem = position
            selectLayout.visibility = View.GONE
        }
    }

    override fun lazyLoad() {
        StatusBarUtils.instance.setLightStatusBar(activity!!)
        // Makes MainActivity's imageView visible. Any exception is swallowed, such as a
        // ClassCastException when the host is another activity.
        try {
            (activity as MainActivity).imageView?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
        // Categories are requested again only while none are loaded
        if (dataList == null || dataList?.size ?: 0 <= 0) {
            initData()
        }
    }

    override fun showArticleTypes(list: List<ArticleTypeModle.DataBean>?) {
        dataList = list
        // A null or empty answer leaves the pager and grid as they were, so lazyLoad asks again on
        // the next visit.
        if (dataList == null || dataList!!.size <= 0) return
        pagerAdapter = VideoPagerAdapter(childFragmentManager)
        mViewPager.adapter = pagerAdapter
        mTabLayout.setupWithViewPager(mViewPager)
        titleAdapter?.setNewData(dataList)
    }

    protected fun createInvitePresenter(): InviteContract.Presenter {
        return InviteContract.Presenter(this)
    }

    private inner class VideoPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? = dataList!![position].name

        override fun getItem(position: Int): Fragment {

            // Category 77 opens a SmallVedioFragment, and every other category gets an
            // ArticleFragment. Both receive 1 as the second argument.
            return  if (dataList!![position].category_id == 77){
                SmallVedioFragment.newInstance(dataList!![position].category_id, 1)

            }else {
                ArticleFragment.newInstanceByCategoryAndType(dataList!![position].category_id, 1)
            }
        }

        override fun getCount(): Int = dataList!!.size

    }
}
