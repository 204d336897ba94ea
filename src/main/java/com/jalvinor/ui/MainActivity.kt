/*
 * Runs the main screen: a three-page view pager driven by a row of tab views, a delayed
 * announcement dialog, a draggable book badge and a login prompt. initData asks the presenter for
 * the audit flag, the books and, when logged in, the title. The HomeView overrides setAuditPassed,
 * showBooks and showTitle then build the pager, the floating badge and the announcement. selectTab
 * keeps currentTab and the pager position in step. fragmentList must be assigned by setAuditPassed
 * before the adapter is queried. backPressed acts as a two-second window for a double back press
 * that exits the app.
 */
package com.jalvinor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.umeng.analytics.MobclickAgent
import com.sonnyjack.widget.dragview.SonnyJackDragView
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.constant.EventIds
import com.jalvinor.base.dialog.LargePaddingDialog
import com.jalvinor.base.dialog.SmallPaddingDialog
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.ActionListener
import com.jalvinor.presenter.contract.HomeContract.HomePresenter
import com.jalvinor.presenter.contract.HomeContract.HomeView
import com.jalvinor.presenter.modle.BooksModle
import com.jalvinor.presenter.modle.TitleModle
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.PersionFragment
import com.jalvinor.ui.ui.fragment.VedioFragment
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.app.ActivityStack
import com.jalvinor.utils.app.StatusBarUtils
import com.jalvinor.utils.display.DensityUtils
import com.jalvinor.utils.intent.IntentUtils
import com.jalvinor.utils.rx.RxBus

import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_main.*

import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), HomeView {

    /**
     * start launches MainActivity and finishes the calling activity; openMainPage does the same,
     * and showShare does nothing when given a null context.
     */
    companion object {
        fun start(context: AppCompatActivity) {
            context.startActivity(Intent(context, MainActivity::class.java))
            context.finish()
        }
        fun openMainPage(context: AppCompatActivity) = start(context)
        fun showShare(context: AppCompatActivity?) { context?.let { start(it) } }
    }

    /**
     * Last non-null title passed to showTitle; the announcement click handlers read it when
     * clicked, so a newer title changes their target.
     */
    private var titleModle: TitleModle? = null
    /**
     * Replaced by a freshly inflated view on every showBooks call.
     */
    var imageView:View?=null
    /**
     * True for 2000 ms after a first back press; onKeyDown reads it to decide whether to exit.
     */
    private var backPressed = false
    /**
     * -1 means no tab is selected yet, so the first selectTab(0) takes the switch branch and not
     * the repeat-tap refresh branch.
     */
    private var currentTab = -1


    /**
     * lateinit: reading it before initView runs throws UninitializedPropertyAccessException.
     */
    lateinit var rotateAnimation: Animation

    override fun createPresenter(): HomePresenter = HomePresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Tab views map to pager positions: indexView to 2, vedioView to 1 and persionView to 0 of
     * fragmentList. communityView does not change the tab; it opens InviteActivity, but only when
     * checkLogin returns true.
     */
    override fun initView() {
        StatusBarUtils.instance.setStatusBarPadding(this, null)
        indexView.setOnClickListener { selectTab(2) }
        communityView.setOnClickListener {
            if (LoginHelper.instance.checkLogin(this)) {
                MobclickAgent.onEvent(this@MainActivity, EventIds.communityEvent().toString())
                InviteActivity.start(this)
            }
        }
        vedioView.setOnClickListener { selectTab(1) }
        persionView.setOnClickListener { selectTab(0) }
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
    }


    @SuppressLint("CheckResult")
    override fun showTitle(title: TitleModle?) {
        if (title == null) return
        titleModle = title
        // Show the announcement after a short delay
        Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> { showAnnouncementDialog() })
    }

    @SuppressLint("CheckResult")
    fun showAnnouncementDialog() {
        // The local copy of the mutable property lets the compiler smart-cast it to non-null
        // below.
        val titleModle = titleModle
        if (titleModle == null) {
            if (LoginHelper.instance.isLoggedIn) (presenter as HomePresenter?)?.fetchTitle()
            return
        }
        val contentView = View.inflate(this, R.layout.dialog_announcement_layout, null)
        when (titleModle.type) {
            0 -> {
                ImageLoader.instance.loadImage(this, titleModle.content, contentView.findViewById(R.id.announcementLogoView))
                contentView.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.closeView).visibility = View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.GONE
            }
            1 -> {
                contentView.findViewById<ImageView>(R.id.announcementLogoView).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.closeView).visibility = View.GONE
                contentView.findViewById<LinearLayout>(R.id.webDialogLayout).visibility = View.VISIBLE
                val webView = contentView.findViewById<WebView>(R.id.dialogWebView)
                // Both the background color and the background drawable's alpha are set to 0, so
                // the dialog's own background shows through the WebView.
                webView.setBackgroundColor(0)
                val background = webView.background
                background.alpha = 0
                // The content is an HTML string, not a URL, loaded with no base URL.
                webView.loadDataWithBaseURL(null, titleModle.content, "text/html", "utf-8", null)
                // The next button dismisses the dialog before routing, so the dialog is closed
                // even when a login check then blocks the navigation.
                contentView.findViewById<Button>(R.id.nextView).setOnClickListener {
                    SmallPaddingDialog.instance.dismiss()
                    // Routing by activityType: 1 does nothing, 0 starts MainActivity again, 10
                    // opens the url through IntentUtils, 100 to 104 open a screen only after a
                    // login check, and any other value, null included, opens the url in
                    // WebActivity.
                    when (this.titleModle?.activityType) {
                        1 -> {}
                        0 -> this.startActivity(Intent(this, MainActivity::class.java))
                        10 -> IntentUtils.instance.openUrl(this, this.titleModle?.url)
                        100 -> if (LoginHelper.instance.checkLogin(this)) com.jalvinor.ui.ui.ContestActivity.start(this)
                        101 -> if (LoginHelper.instance.checkLogin(this)) ProgressActiveActivity.start(this)
                        102 -> if (LoginHelper.instance.checkLogin(this)) TransmitActivity.start(this)
                        103 -> if (LoginHelper.instance.checkLogin(this)) RiceTreeActivity.start(this)
                        104 -> if (LoginHelper.instance.checkLogin(this)) InviteActivity.start(this)
                        else -> WebActivity.start(this, this.titleModle?.url)
                    }
                }
            }
        }

        // Set for every type, although for type 1 the close view is hidden.
        contentView.findViewById<ImageView>(R.id.closeView).setOnClickListener(AnnouncementCloseListener)
        // Same routing as the next button, but here the dialog is dismissed after the navigation
        // call.
        contentView.findViewById<ImageView>(R.id.announcementLogoView).setOnClickListener {
            when (this.titleModle?.activityType) {
                0 -> this.startActivity(Intent(this, MainActivity::class.java))
                1 -> {}
                10 -> IntentUtils.instance.openUrl(this, this.titleModle?.url)
                100 -> if (LoginHelper.instance.checkLogin(this)) com.jalvinor.ui.ui.ContestActivity.start(this)
                101 -> if (LoginHelper.instance.checkLogin(this)) ProgressActiveActivity.start(this)
                102 -> if (LoginHelper.instance.checkLogin(this)) TransmitActivity.start(this)
                103 -> if (LoginHelper.instance.checkLogin(this)) RiceTreeActivity.start(this)
                104 -> if (LoginHelper.instance.checkLogin(this)) InviteActivity.start(this)
                else -> WebActivity.start(this, this.titleModle?.url)
            }
            SmallPaddingDialog.instance.dismiss()
        }
        SmallPaddingDialog.instance.show(this, contentView)
    }

    /**
     * Builds a new fragment list on each call and hides the video tab when the audit result is
     * false. offscreenPageLimit 3 keeps all three pages alive. On the first call currentTab is -1,
     * so selectTab(0) switches to page 0; on a later call with currentTab already 0 it posts a
     * refresh event instead.
     */
    override fun setAuditPassed(auditResult: Boolean) {
        fragmentList = listOf(
                HomeFragment.newInstance(),
                VedioFragment.newInstance(),
                PersionFragment.newInstance()
        )
        vedioView.visibility = if (auditResult) View.VISIBLE else View.GONE
        // fragmentList is assigned above because the adapter's getCount and getItem read it as
        // soon as it is attached.
        mViewPager.adapter = MainFragmentAdapter(supportFragmentManager)
        mViewPager.offscreenPageLimit = 3
        selectTab(0)
    }




    /**
     * Requests the title on every start while logged in, so the announcement can show again each
     * time the activity returns to the foreground.
     */
    override fun onStart() {
        if (LoginHelper.instance.isLoggedIn) (presenter as HomePresenter?)?.fetchTitle()
        super.onStart()
    }

    override fun showBooks(books: BooksModle?) {
         // The floating view is created even when no book image is set, but it is attached only in
         // the branch below.
         imageView = View.inflate(this, R.layout.view_3, null)
        // TextUtils.isEmpty is true for null, so a null books or an empty tb shows no badge.
        if (!TextUtils.isEmpty(books?.tb)) {
            ImageLoader.instance
                    .loadImage(this, books?.tb, imageView!!.findViewById(R.id.imageView))

            // Tapping the badge opens a dialog with the image from books.url, closed through
            // DialogCloseListener.
            imageView?.setOnClickListener {
                val customView = View.inflate(this@MainActivity, R.layout.dialog_read_layout, null)
                ImageLoader.instance
                        .loadImage(this@MainActivity, books?.url, customView.findViewById(R.id.imageView))
                customView.findViewById<ImageView>(R.id.closeView).setOnClickListener(DialogCloseListener)
                SmallPaddingDialog.instance.show(this@MainActivity, customView)
            }

           // Places the badge at 280 dp from the left and 540 dp from the top, converted to
           // pixels, and does not snap it to a screen edge.
           SonnyJackDragView.Builder().setActivity(this)
                    .setDefaultLeft(DensityUtils.instance.dpToPx(this, 280f).toInt())
                    .setDefaultTop(DensityUtils.instance.dpToPx(this, 540f).toInt())
                    .setNeedNearEdge(false)
                    .setSize(250).setView(imageView).build()
        }
    }


    /**
     * Returning to this activity through a new intent goes back to page 0; if page 0 is already
     * current, this posts a refresh event instead.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        selectTab(0)
    }

    /**
     * A repeat tap on tab 0 or 1 posts LoginStatusBean(99) on RxBus and disables that tab for one
     * second; a repeat tap on tab 2 does nothing. A new tab clears all highlights, highlights and
     * logs the tapped one, and moves the pager. Example: with currentTab 0, tapping persionView
     * posts the event and re-enables the view 1 s later.
     */
    private fun selectTab(tab: Int) {
        // Tapping the current tab again posts a refresh event
        if (currentTab == tab) {
            when (tab) {
                0 -> {
                    RxBus.post(LoginStatusBean(99))
                    persionView.isEnabled = false
                    Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Long> { persionView.isEnabled = true })
                }
                1 -> {
                    RxBus.post(LoginStatusBean(99))
                    vedioView.isEnabled = false
                    Observable.timer(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer<Long> { vedioView.isEnabled = true })
                }
            }
        } else {
            // Tabs 0 and 1 get a new label below, which resetTabStates restores when another tab
            // is chosen.
            resetTabStates()
            when (tab) {
                0 -> {
                    persionView.isSelected = true
                    persionView.text = "刷新"
                    MobclickAgent.onEvent(this@MainActivity, EventIds.persionEvent().toString())
                }
                1 -> {
                    vedioView.isSelected = true
                    vedioView.text = "刷新"
                    MobclickAgent.onEvent(this@MainActivity, EventIds.videoEvent().toString())
                }
                2 -> {
                    indexView.isSelected = true
                    MobclickAgent.onEvent(this@MainActivity, EventIds.indexEvent().toString())
                }
            }
            if (tab == 2) {
                // Tab 2 needs login: a true return switches at once; otherwise the switch happens
                // only in onPrimary, and onSecondary leaves the pager and currentTab unchanged.
                if (LoginHelper.instance.checkLoginWithCode(this, 1, object : ActionListener {
                    override fun onPrimary() {
                        mViewPager.currentItem = tab
                        currentTab = tab
                    }

                    override fun onSecondary() {

                    }
                })) {
                    mViewPager.currentItem = tab
                    currentTab = tab
                }
            } else {
                mViewPager.currentItem = tab
                currentTab = tab
            }
        }
    }

    /**
     * The audit and books requests go out unconditionally; the title is requested only when logged
     * in, and a logged-out user gets the login dialog.
     */
    override fun initData() {
        (presenter as HomePresenter?)?.fetchAudit()
        (presenter as HomePresenter?)?.fetchBooks()
        if (LoginHelper.instance.isLoggedIn) {
            (presenter as HomePresenter?)?.fetchTitle()
        } else {
            showLoginDialog()
        }
    }

    /**
     * The login button calls checkLoginWithCode; on success it requests the title, which later
     * leads to the announcement, and then dismisses this dialog.
     */
    private fun showLoginDialog() {
        val loginDialogView = View.inflate(this, R.layout.dialog_login_layout, null)
        loginDialogView.findViewById<ImageView>(R.id.closeView).setOnClickListener(LoginDialogCloseListener)
        loginDialogView.findViewById<ImageView>(R.id.loginView).setOnClickListener {
            LoginHelper.instance.checkLoginWithCode(this, 1, object : ActionListener {
                override fun onPrimary() {
                    (presenter as HomePresenter?)?.fetchTitle()
                    LargePaddingDialog.instance.dismiss()
                }

                override fun onSecondary() {

                }
            })
        }
        LargePaddingDialog.instance.show(this, loginDialogView, false)
    }


    /**
     * Clears the highlight on all four tab views, communityView included, and restores the default
     * labels of the two tabs that selectTab relabels.
     */
    private fun resetTabStates() {
        indexView.isSelected = false
        communityView.isSelected = false
        vedioView.isSelected = false
        persionView.isSelected = false
        persionView.text = "分享赚钱"
        vedioView.text = "视频"
    }

    /**
     * Assigned only in setAuditPassed; any adapter access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragmentList: List<Fragment>

    /**
     * Back is always consumed. Example: a press at 0 s shows the exit message, a press at 1.5 s
     * exits the app, and a press at 2.5 s would only show the message again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within two seconds exits the app
            if (backPressed) {
                ActivityStack.instance.exitApp()
            } else {
                showMessage(getString(R.string.app_exit) + getString(R.string.app_name))
                backPressed = true
                // The no-argument Handler binds to the current thread's looper, here the main
                // thread, so the reset runs on the UI thread.
                Handler().postDelayed({ backPressed = false }, 2000)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Inner class so it can read the activity's fragmentList; getItem returns the same instances
     * from that list rather than creating new ones.
     */
    inner class MainFragmentAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }
}
