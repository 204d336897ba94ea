/*
 * Builds the home screen: a tab strip and view pager of article categories, a four-column title
 * grid listing the same categories, and tiles that open other screens, most of them behind a login
 * check. The presenter sends the category list through showArticleTypes, which stores it in
 * articleTypes. The inner pager adapter and the title grid both read that list by position, so a
 * tab index, a grid index and a page index all point to the same category. Invite and user figures
 * arrive through showInvite and showUserJson. initData subscribes to login-status events on the
 * RxBus, and onDestroy disposes that subscription.
 */
package com.jalvinor.ui.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvinor.base.BaseFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.tablayout.TabLayout
import com.jalvinor.base.view.RunningTextView
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.presenter.contract.InviteContract
import com.jalvinor.presenter.modle.ArticleTypeModle
import com.jalvinor.presenter.modle.InviteModle
import com.jalvinor.presenter.modle.UserJsonModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.PublishActivity
import com.jalvinor.ui.ui.Seniority2Activity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.ArticleTtitleAdapter
import com.jalvinor.utils.app.NumberUtils
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeFragment : BaseFragment(), InviteContract.View2 {


    /**
     * The presenter made here is an InviteContract.Presenter, and the casts in initData and
     * lazyLoad rely on that.
     */
    override fun createPresenter(): BasePresenter = buildPresenter()


    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    /**
     * Holds the page fragment most recently created by ArticlePagerAdapter.getItem, which is not
     * necessarily the page on screen.
     */
    lateinit var fragment: ArticleFragment
    private var titleAdapter: ArticleTtitleAdapter? = null
    private var disposable: Disposable? = null
    /**
     * Starts as an empty list, so getCount and the size check in lazyLoad see zero rather than
     * null before any categories arrive.
     */
    private var articleTypes: List<ArticleTypeModle.DataBean>? = ArrayList()
    private lateinit var selectLayout: View
    /**
     * Kept after initView so the presenter callbacks can look up the counter views later.
     */
    private lateinit var mView:View


    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(view: View) {

        mView = view
        mViewPager = view.findViewById(R.id.viewPager)!!
        mTabLayout = view.findViewById(R.id.tabLayout)!!
        selectLayout = view.findViewById(R.id.selectLayout)!!

        view.findViewById<ImageView>(R.id.menuImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // The menu icon toggles the category panel; tapping the empty area beside the
                // panel, or picking a title, only closes it.
                selectLayout.visibility = if (selectLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        })
        view.findViewById<View>(R.id.emptyViewLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                selectLayout.visibility = View.GONE
            }
        })

        titleAdapter = ArticleTtitleAdapter()
        var titlerecyclerview = view.findViewById<RecyclerView>(R.id.titlerecyclerview)
        // The grid shows four titles per row. Grid positions match page positions because both are
        // filled from articleTypes in the same order.
        titlerecyclerview.layoutManager = GridLayoutManager(activity, 4)
        titlerecyclerview.adapter = titleAdapter

        titleAdapter?.run {
            setOnItemClickListener { adapter, view, position ->
                mViewPager.currentItem = position
                selectLayout.visibility = View.GONE
            }
        }

        view.findViewById<TextView>(R.id.exportArticleView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The publish, wallet and apprentice screens open only when checkLogin returns
                // true; search and seniority open without that check.
                if (LoginHelper.instance.checkLogin(activity!!))
                    PublishActivity.start(activity!!)
            }
        })

        view.findViewById<TextView>(R.id.seniorityLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Seniority2Activity.Launcher.start(activity!!)
            }
        })

        view.findViewById<TextView>(R.id.searchView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ArticleSearchActivity.start(activity!!)
            }
        })



        // m1Layout and m4Layout open the wallet, while m2Layout and m3Layout open the apprentice
        // list.
        mView.findViewById<LinearLayout>(R.id.m1Layout).setOnClickListener {
            if (LoginHelper.instance.checkLogin(activity!!)) {
                WalletActivity.Launcher.start(activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.m2Layout).setOnClickListener {
            if (LoginHelper.instance.checkLogin(activity!!)) {
                ApprenticeListActivity.start(activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.m3Layout).setOnClickListener {
            if (LoginHelper.instance.checkLogin(activity!!)) {
                ApprenticeListActivity.start(activity!!)
            }
        }
        mView.findViewById<LinearLayout>(R.id.m4Layout).setOnClickListener {
            if (LoginHelper.instance.checkLogin(activity!!)) {
                WalletActivity.Launcher.start(activity!!)
            }
        }

    }

    protected fun buildPresenter(): InviteContract.Presenter {
        return InviteContract.Presenter(this)
    }

    override fun initData() {
        (presenter as InviteContract.Presenter?)?.loadArticleTypes(1)
        //注册当前登录接口
        disposable = RxBus.toObservable(LoginStatusBean::class.java).subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any> {
            // observeOn delivers events on the main thread, so the presenter call below starts
            // from the UI thread.
            override fun accept(o: Any) {
                handleLoginStatus(o as LoginStatusBean)
            }

            private fun handleLoginStatus(bean: LoginStatusBean) {
                when (bean.mCode) {
                    // Only status code 211 is acted on, and only while logged in; it reloads the
                    // invite figures. Every other code is ignored.
                    211 -> if (LoginHelper.instance.isLoggedIn) {
                        (presenter as InviteContract.Presenter?)?.loadInvite()
                    }
                }
            }
        })
    }

    override fun lazyLoad() {
        // Each lazy load sets a light status bar, reloads the invite figures when the user is
        // logged in, and shows the host activity's imageView.
        StatusBarUtils.setLightStatusBar(activity!!)
        if (LoginHelper.instance.isLoggedIn)
            (presenter as InviteContract.Presenter?)?.loadInvite()

        // Any exception here, for example when the host is not a MainActivity, is swallowed so the
        // rest of lazyLoad still runs.
        try{
            (activity as MainActivity).imageView?.run {
                visibility = View.VISIBLE
            }
        }catch (e:Exception){

        }

        // Elvis binds tighter than ">", so a null list counts as size 0. Categories are requested
        // again until a non-empty list has arrived.
        if (articleTypes?.size ?: 0 > 0) {
        } else {
            (presenter as InviteContract.Presenter?)?.loadArticleTypes(1)
        }

    }

    override fun showInvite(modle: InviteModle) {

        // Only the invite count is used from InviteModle, and it is shown in number2View.
        mView.findViewById<RunningTextView>(R.id.number2View).setText(modle.count_invite.toString())


    }

    override fun showUserJson(modle: UserJsonModle?) {
        if(modle!=null){

            // An empty count_income is shown as "0.0". The same value then goes through
            // NumberUtils.formatFourDecimals and is parsed as a Double to drive the rolling
            // animation below.
            mView.findViewById<RunningTextView>(R.id.number1View).setText(if (TextUtils.isEmpty(modle.count_income))"0.0" else modle.count_income.toString()+"")

            mView.findViewById<RunningTextView>(R.id.number1View).setRotationMarquee(
                NumberUtils.formatFourDecimals(if (TextUtils.isEmpty(modle.count_income))"0.0" else modle.count_income.toString()+"").toDouble())

            // number3View shows the invite count too, but here it comes from UserJsonModle instead
            // of InviteModle.
            mView.findViewById<RunningTextView>(R.id.number3View).setText(modle.count_invite.toString())
            // A null data part counts as an empty profit_total.
            mView.findViewById<RunningTextView>(R.id.number4View).setRotationMarquee(
                NumberUtils.formatFourDecimals(if (TextUtils.isEmpty(modle.data?.profit_total))"0.0" else modle.data?.profit_total.toString()+"").toDouble())

        }
    }

    /**
     * Only a non-empty list is stored; it builds a new pager adapter and refills the tabs and the
     * title grid. A null or empty list keeps the pages shown.
     */
    override fun showArticleTypes(types: List<ArticleTypeModle.DataBean>?) {
        if (types != null && types.size > 0) {
            this.articleTypes = types
            val manager = childFragmentManager
            // Each non-empty result gets a fresh adapter, and the tab strip is bound only after
            // the adapter is set, so it reads the new pages.
            val adapter = ArticlePagerAdapter(manager)
            mViewPager.setAdapter(adapter)
            mTabLayout.setupWithViewPager(mViewPager)

            titleAdapter?.setNewData(articleTypes)

        }

    }

    /**
     * Titles, pages and the count are all read from articleTypes by position, so they follow
     * whatever list showArticleTypes last stored.
     */
    private inner class ArticlePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return articleTypes!![position].name
        }

        override fun getItem(position: Int): Fragment {

            // Each page is an ArticleFragment for the category_id at that position.
            // FragmentPagerAdapter calls getItem only when its manager holds no fragment for that
            // position yet.
            fragment = ArticleFragment.newInstanceByCategory(articleTypes!![position].category_id)
            return fragment
        }

        override fun getCount(): Int {
            return articleTypes!!.size
        }
    }





    override fun clearViewCache() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the login-status subscription made in initData. That subscription lasts until the
        // fragment itself is destroyed, not just until its view is destroyed.
        disposable?.dispose()
        super.onDestroy()
    }

    companion object Factory {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
