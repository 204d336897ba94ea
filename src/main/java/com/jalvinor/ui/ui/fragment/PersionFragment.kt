/*
 * Drives the personal account page: it wires up a swipe-to-refresh layout, a non-scrolling list of
 * ad links, a four-column grid of setting entries and many tappable views, and it shows whatever
 * the MineContract presenter returns. Data flows one way: lifecycle hooks or user actions call
 * fetchUserJson, fetchAdConfig or fetchNotice on the presenter, and the presenter answers through
 * showUserDetail, showAdConfig and showNotice. initView must run first, because every other method
 * reads the lateinit mView. Most taps must pass LoginHelper.checkLogin before a screen opens. When
 * nobody is logged in, lazyLoad hides the ad list and calls resetUserInfo instead of fetching.
 */
package com.jalvinor.ui.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvinor.base.BaseFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.view.RunningTextView
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.LoginCallback
import com.jalvinor.presenter.contract.MineContract
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.UserHelper
import com.jalvinor.ui.ui.ApprenticeListActivity
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.ColloctListActivity
import com.jalvinor.ui.ui.ContributeActivity
import com.jalvinor.ui.ui.CustomerActivity
import com.jalvinor.ui.ui.FeedBackActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProblemActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.TeacherActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.ui.Wallet2Activity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.WithDrawActivity
import com.jalvinor.ui.ui.adapter.IndexUrlAdapter
import com.jalvinor.ui.ui.adapter.PersionItemAdapter
import com.jalvinor.utils.app.StatusBarUtils

class PersionFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, MineContract.MineView {
    /**
     * Order matters here: the item click handler in initView maps positions 0 to 6 to screens by
     * index, so reordering or inserting a title sends taps to the wrong screen. Seven titles in
     * the four-column grid fill one row of four and one row of three.
     */
    private val settingTitles = listOf("绑定邀请码", "导入文章", "我的收藏", "意见反馈", "常见问题", "联系客服", "设置中心")
    private lateinit var mView: View
    private lateinit var pAdapter: PersionItemAdapter
    /**
     * Created in initView, and it gets data only from showAdConfig.
     */
    private var indexUrlAdapter: IndexUrlAdapter? = null
    /**
     * Each later cast of presenter to MineContract.MinePresenter relies on this returning that
     * type; the nullable cast with safe calls means a null presenter simply skips the fetch.
     */
    override fun createPresenter(): BasePresenter = createMinePresenter()
    override fun getLayoutId(): Int = R.layout.fragment_persion
    /**
     * Passed only by the persion_setting handlers and alertImageView; when LoginHelper invokes
     * onPrimary, the page reloads the user detail and the ad config, while onSecondary is left
     * empty.
     */
    private val loginListener = object : LoginCallback {
        override fun onSecondary() {

        }

        override fun onPrimary() {
            (presenter as MineContract.MinePresenter?)?.fetchUserJson()
            (presenter as MineContract.MinePresenter?)?.fetchAdConfig()
        }
    }

    override fun initView(view: View) {
        mView = view
        // The fragment itself is the refresh listener, so a pull calls onRefresh.
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener(this)
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setColorSchemeResources(R.color.colorAccent)
        indexUrlAdapter = IndexUrlAdapter()
        // The list never scrolls vertically by itself; with nested scrolling also turned off
        // below, any scrolling of the page has to come from its parent layout.
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view.findViewById<RecyclerView>(R.id.recyclerview).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            isNestedScrollingEnabled = false
            isFocusable = false
        }
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter = indexUrlAdapter
        pAdapter = PersionItemAdapter()
        view.findViewById<RecyclerView>(R.id.settingRecyclerView).apply {
            // Four columns, with scrolling disabled in the same way as the ad list.
            layoutManager = object : GridLayoutManager(this@PersionFragment.context, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            isFocusable = false
            adapter = pAdapter
        }
        pAdapter.setNewData(settingTitles)
        // Position is the index into settingTitles: for example, tapping the third tile (position
        // 2) opens ColloctListActivity. When checkLogin returns false, no screen is opened here.
        pAdapter.setOnItemClickListener { adapter, view, position ->
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act)) {
                when (position) {
                    0 -> TeacherActivity.start(act)
                    1 -> ContributeActivity.start(act)
                    2 -> ColloctListActivity.start(act)
                    3 -> FeedBackActivity.start(act)
                    4 -> ProblemActivity.start(act, 1)
                    5 -> CustomerActivity.start(act)
                    6 -> SettingActivity.start(act)
                }
            }
        }
        //提现
        mView.findViewById<LinearLayout>(R.id.setting_opera_1).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act)) WithDrawActivity.start(act)

        }
        // Opens Wallet2Activity, while setting_opera_3, dayEarningLayout and mLayout open
        // WalletActivity.
        mView.findViewById<LinearLayout>(R.id.setting_opera_2).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                Wallet2Activity.start(act)
        }
        //收益明细
        mView.findViewById<LinearLayout>(R.id.setting_opera_3).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                WalletActivity.start(act)
        }
        //邀请下载
        mView.findViewById<LinearLayout>(R.id.setting_opera_4).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                InviteActivity.start(act)
        }
        //常见问题
        mView.findViewById<LinearLayout>(R.id.setting_opera_5).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                ProblemActivity.start(act, 1)
        }
        //联系客服
        mView.findViewById<LinearLayout>(R.id.setting_opera_6).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                CustomerActivity.start(act)
        }
        //发布文章
        mView.findViewById<LinearLayout>(R.id.setting_opera_7).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                ContributeActivity.start(act)
        }
        //我的收藏
        mView.findViewById<LinearLayout>(R.id.setting_opera_8).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                ColloctListActivity.start(act)
        }
        mView.findViewById<ImageView>(R.id.setImageView).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                SettingActivity.start(act)
        }
        mView.findViewById<TextView>(R.id.masterTextView).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                UserInfoActivity.start(act)
        }
        mView.findViewById<LinearLayout>(R.id.userLayout).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                UserInfoActivity.start(act)
        }
        mView.findViewById<LinearLayout>(R.id.moneyLayout).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                WithDrawActivity.start(act)
        }
        mView.findViewById<LinearLayout>(R.id.countInvietView).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                ApprenticeListActivity.start(act)
        }
        mView.findViewById<LinearLayout>(R.id.dayEarningLayout).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                WalletActivity.start(act)
        }
        mView.findViewById<LinearLayout>(R.id.mLayout).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                WalletActivity.start(act)
        }

        mView.findViewById<LinearLayout>(R.id.countInvietView).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act))
                ApprenticeListActivity.start(act)
        }
        // From here down, the login checks pass loginListener, so LoginHelper also receives the
        // reload callback.
        mView.findViewById<TextView>(R.id.persion_setting_1).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act, loginListener))
                WalletActivity.start(act)
        }
        mView.findViewById<TextView>(R.id.persion_setting_2).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act, loginListener))
                // Starts MainActivity with a plain Intent instead of a static start helper.
                activity?.startActivity(Intent(activity, MainActivity::class.java))
        }
        mView.findViewById<TextView>(R.id.persion_setting_3).setOnClickListener {
            val act = activity!!
            if (LoginHelper.instance.checkLogin(act, loginListener))
                InviteActivity.start(act)
        }
        mView.findViewById<ImageView>(R.id.alertImageView).setOnClickListener {
            val act = activity!!
            // The cast assumes the host is MainActivity; if the fragment is hosted anywhere else,
            // the tap throws ClassCastException.
            if (LoginHelper.instance.checkLogin(act, loginListener))
                (activity as MainActivity).showAnnouncementDialog()
        }
        // Search is the only action on this page that opens without a login check.
        mView.findViewById<ImageView>(R.id.searchImageView).setOnClickListener {
            ArticleSearchActivity.start(activity!!)
        }
    }

    // 初始化页面数据
    override fun initData() {
        (presenter as MineContract.MinePresenter?)?.fetchNotice()
    }

    /**
     * Hides the ad list when there is no config or its list is null or empty. A null model returns
     * before the adapter is touched, so old rows stay in the hidden list; an empty list still
     * reaches setNewData. For example, a model whose list has two entries makes the list visible
     * and shows two rows.
     */
    override fun showAdConfig(modle: AdConfigModle?) {
        if (modle == null) {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            return
        }
        if (modle.list.isNullOrEmpty()) {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
        } else {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
        }
        indexUrlAdapter?.setNewData(modle.list)
    }

    /**
     * Binds the presenter to this fragment as its MineView, so the presenter's results land in the
     * show methods of this class.
     */
    protected fun createMinePresenter(): MineContract.MinePresenter {
        return MineContract.MinePresenter(this)
    }

    // 懒加载
    override fun lazyLoad() {
        // Runs each time lazyLoad runs, so the dark status bar is reapplied on every call.
        StatusBarUtils.instance.setDarkStatusBar(this.activity!!)
        // The cast to MainActivity sits inside a try, so a different host, or a failure while
        // reading imageView, just skips hiding that view.
        try {
            var v = (activity as MainActivity).imageView
            if (v != null) {
                v.visibility = View.GONE
            }
        } catch (e: Exception) {

        }
        // Logged in: both fetches start, and their results arrive in showUserDetail and
        // showAdConfig. Logged out: nothing is fetched, the ad list is hidden and the account
        // figures are zeroed.
        if (LoginHelper.instance.isLoggedIn()) {
            (presenter as MineContract.MinePresenter?)?.fetchUserJson()
            (presenter as MineContract.MinePresenter?)?.fetchAdConfig()
        } else {
            mView.findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
            resetUserInfo()
        }
    }

    /**
     * When logged out, no fetch starts, so the spinner is stopped here directly; otherwise
     * showUserDetail stops it.
     */
    override fun onRefresh() {
        if (LoginHelper.instance.isLoggedIn()) {
            (presenter as MineContract.MinePresenter?)?.fetchUserJson()
            (presenter as MineContract.MinePresenter?)?.fetchAdConfig()
        } else {
            mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        }
    }

    /**
     * The selected state is what lets a TextView set to marquee ellipsizing scroll its text; a
     * null notice leaves the view empty.
     */
    override fun showNotice(notice: String?) {
        mView.findViewById<TextView>(R.id.alertView).isSelected = true
        mView.findViewById<TextView>(R.id.alertView).setText(notice)
    }

    @SuppressLint("SetTextI18n")
    override fun showUserDetail(mobile: String?, wechatNickName: String?, userId: String, master: String, avatar: String?, balance: String,
                                totalEarning: String, dayEarning: String, count_invite: String, pt_money: String?,
                                describeZs: String?, describeYk: String?, describeTs: String?, describeFc: String?) {
        // Stops the pull-to-refresh spinner and shows again the three views that resetUserInfo
        // hides.
        mView.findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility = View.VISIBLE
        mView.findViewById<LinearLayout>(R.id.moneyLayout).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility = View.VISIBLE
        // Stored on the shared UserHelper instance as well as shown on this page.
        UserHelper.instance.userId = userId
        UserHelper.instance.wechatNickName = wechatNickName
        UserHelper.instance.userAvatar = avatar
        mView.findViewById<TextView>(R.id.idTextView).text = "ID: $userId"
        mView.findViewById<TextView>(R.id.masterTextView).text = master
        ImageLoader.instance.loadCircleImage(context, avatar, mView.findViewById<ImageView>(R.id.headerImageView))
        // balance must parse as a number: "12.50" becomes 12.5 and is animated by playNumber,
        // while a non-numeric string throws NumberFormatException. The other figures are set as
        // text unchanged.
        mView.findViewById<RunningTextView>(R.id.balanceView).playNumber(balance.toDouble())
        mView.findViewById<RunningTextView>(R.id.totalEarningView).setText(totalEarning)
        mView.findViewById<RunningTextView>(R.id.dayEarningView).setText(dayEarning)
        // The nickname, not mobile, is what fills phoneView.
        mView.findViewById<TextView>(R.id.phoneView).text = wechatNickName
        mView.findViewById<RunningTextView>(R.id.masterAllView).text = count_invite
        mView.findViewById<TextView>(R.id.ptmoneyView).text = pt_money
        mView.findViewById<TextView>(R.id.describe_fc_view).text = describeFc
        mView.findViewById<TextView>(R.id.describe_zsView).text = describeZs
        mView.findViewById<TextView>(R.id.describe_ykVIew).text = describeYk
        mView.findViewById<TextView>(R.id.msg3View).text = describeTs
        // msg3View is hidden when describeTs is null or empty and shown otherwise, so a later
        // detail that has text brings it back.
        if (TextUtils.isEmpty(describeTs))
            mView.findViewById<TextView>(R.id.msg3View).visibility = View.GONE
        else mView.findViewById<TextView>(R.id.msg3View).visibility = View.VISIBLE
    }

    /**
     * Logged-out counterpart of showUserDetail: it zeroes the four figures and hides the login,
     * money and header views, leaving the other texts as they were.
     */
    fun resetUserInfo() {
        mView.findViewById<RunningTextView>(R.id.balanceView).text = "0.0"
        mView.findViewById<RunningTextView>(R.id.totalEarningView).text = "0.0"
        mView.findViewById<RunningTextView>(R.id.dayEarningView).text = "0.0"
        mView.findViewById<RunningTextView>(R.id.masterAllView).text = "0"
        mView.findViewById<LinearLayout>(R.id.loginLayout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.moneyLayout).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.headerImageView).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * newInstance takes no arguments and only calls the constructor.
     */
    companion object Factory {
        fun newInstance(): PersionFragment = PersionFragment()
    }
}
