/*
 * Drives start-up and the login flows through MainActivity and LoginHelper. It covers tab
 * switching and its login gate, the audit check that shows or hides the video tab, paging by
 * tapping the current tab, and the double back press to exit. It also covers the start-up dialogs,
 * the ban notice, the loading dialog's timeout and actions run after login. phoneLogin performs a
 * real SMS login against the server, so tests that need a user partway through call it after a
 * login screen has started.
 */
package com.jalvinor

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalvinor.base.config.AppConfig
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.callback.ActionListener
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.InviteActivity
import com.jalvinor.ui.ui.SealTitleActivity
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.HomeFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Start-up, background flows and LoginHelper, driven as a user drives them. */
class StartupJobsTest : AppTest() {

    /** Phone login as the login screen offers it (BindPhoneActivity type 2). */
    fun phoneLogin(phone: String, done: Boolean = true) {
        // Type 2 makes the binding screen act as phone login.
        val a = launch(BindPhoneActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity::class.java).putExtra("TYPE", 2))
        a.findViewById<EditText>(R.id.mobileEditText).setText(phone)
        a.findViewById<View>(R.id.codeView).performClick()
        // The code must be requested first; the test reads it back from the server once sent.
        waitUntil("sms code") { server.smsCode(phone) != null }
        a.findViewById<EditText>(R.id.codeEditText).setText(server.smsCode(phone))
        a.findViewById<View>(R.id.registerButton).performClick()
        // Pass done as false when the login is not expected to finish the screen, e.g. a banned
        // account.
        if (done) waitUntil("login") { a.isFinishing }
    }

    fun main(): MainActivity = launch(MainActivity::class.java).also { a ->
        waitUntil("tabs") { a.findViewById<ViewPager>(R.id.mViewPager).adapter != null }
    }

    fun MainActivity.tab(id: Int) = findViewById<TextView>(id)

    /** The latest dialog if it is showing on [a] (screens of earlier tests may still show theirs). */
    fun dialogOf(a: Activity): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && (it.context as ContextWrapper).baseContext === a }

    @Test
    fun tabHostSwitchesPagesAndGatesMineAndInvite() {
        val a = main()
        val pager = a.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        // The current tab reads as refresh instead of its own label.
        assertEquals("刷新", a.tab(R.id.persionView).text)
        a.tab(R.id.vedioView).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf("分享赚钱", "刷新"), listOf(a.tab(R.id.persionView).text, a.tab(R.id.vedioView).text))
        nextStarted()
        a.tab(R.id.indexView).performClick()
        // Logged out, the mine tab starts login and the pager stays on page 1; after login it
        // moves to page 2 by itself.
        assertNotNull(started(LoginActivity::class.java))
        assertEquals(1, pager.currentItem)
        phoneLogin(newPhone())
        waitUntil("mine after login") { pager.currentItem == 2 }
        // The invite tab starts a screen without moving the pager.
        a.tab(R.id.communityView).performClick()
        assertNotNull(started(InviteActivity::class.java))
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun auditPassedShowsVideoTabAndAnyErrorHidesIt() {
        assertEquals(View.VISIBLE, main().tab(R.id.vedioView).visibility)
        // A wrong sign key makes the audit request fail, and that failure hides the video tab on
        // the next start.
        AppConfig.signKey = "not-the-key"
        assertEquals(View.GONE, main().tab(R.id.vedioView).visibility)
    }

    @Test
    fun tappingCurrentTabLoadsNextPage() {
        val a = main()
        val home = fragmentOf<HomeFragment>(a.supportFragmentManager)
        val list = fragmentOf<ArticleFragment>(home.childFragmentManager).getRecyclerView()
        waitUntil("page 1") { "城市夜跑成新风尚" in texts(list) }
        settle(1000)
        home.view!!.findViewById<View>(R.id.searchView).performClick()
        // The search screen is opened and closed first, so paging is checked after returning to
        // the list.
        Robolectric.buildActivity(ArticleSearchActivity::class.java, started(ArticleSearchActivity::class.java)).setup()
            .apply { get().onBackPressed() }.pause().stop().destroy()
        val crashes = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver are collected instead of thrown, and none may occur while
        // page 2 loads.
        RxJavaPlugins.setErrorHandler { crashes += it }
        val tab = a.tab(R.id.persionView)
        tab.performClick()
        // The tab stays disabled until the next page has replaced the first.
        assertFalse(tab.isEnabled)
        waitUntil("page 2") { "图书馆夜读活动启动" in texts(list) && "城市夜跑成新风尚" !in texts(list) }
        waitUntil("tab enabled again") { tab.isEnabled }
        RxJavaPlugins.setErrorHandler(null)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val a = main()
        val back = { a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        back()
        assertEquals(a.getString(R.string.app_exit) + a.getString(R.string.app_name), ShadowToast.getTextOfLatestToast())
        // 2.1 seconds pass, more than the two-second window, so the next press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        back()
        assertFalse(a.isFinishing)
        // This press falls within two seconds of the one before and finishes the screen.
        back()
        assertTrue(a.isFinishing)
    }

    @Test
    fun loginPromptOnStartClosesOrLeadsToLogin() {
        val prompt = dialogOf(launch(MainActivity::class.java))!!
        // Back cannot dismiss the prompt; only its buttons close it.
        assertFalse(shadowOf(prompt).isCancelable)
        prompt.findViewById<View>(R.id.closeView).performClick()
        assertFalse(prompt.isShowing)
        val a = launch(MainActivity::class.java)
        val again = dialogOf(a)!!
        nextStarted()
        again.findViewById<View>(R.id.loginView).performClick()
        assertNotNull(started(LoginActivity::class.java))
        phoneLogin(newPhone())
        waitUntil("prompt closed") { !again.isShowing }
        // After login the prompt closes and the announcement, recognised by its next button, takes
        // its place.
        waitUntil("announcement after login") { dialogOf(a)?.findViewById<View>(R.id.nextView) != null }
    }

    @Test
    fun announcementShowsAfterStartAndRoutesItsButton() {
        login()
        val a = main()
        waitUntil("announcement") { dialogOf(a)?.findViewById<View>(R.id.nextView) != null }
        val d = dialogOf(a)!!
        // The announcement shows its web layout and hides its close button.
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.webDialogLayout).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.closeView).visibility)
        nextStarted()
        // The next button closes the announcement and starts the invite screen.
        d.findViewById<View>(R.id.nextView).performClick()
        assertFalse(d.isShowing)
        assertNotNull(started(InviteActivity::class.java))
    }

    @Test
    fun floatingBooksIconOpensItsPicture() {
        val a = main()
        // The float icon is ready once it is attached to a parent.
        waitUntil("float") { a.imageView?.parent != null }
        a.imageView!!.performClick()
        val d = dialogOf(a)!!
        assertNotNull(d.findViewById<View>(R.id.imageView))
        d.findViewById<View>(R.id.closeView).performClick()
        assertFalse(d.isShowing)
    }

    @Test
    fun banAnswerOpensBanNotice() {
        // The login with this number is expected to end in a ban rather than a finished screen, so
        // done is false.
        phoneLogin("13800000009", false)
        lateinit var notice: Intent
        // The notice intent is caught when started, then launched by hand to drive its buttons.
        waitUntil("ban notice") { startedOrNull(SealTitleActivity::class.java)?.also { notice = it } != null }
        val s = launch(SealTitleActivity::class.java, notice)
        assertEquals("您的账号因违规已被封禁", s.findViewById<TextView>(R.id.titleView).text)
        s.findViewById<View>(R.id.positiveView).performClick()
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", nextStarted()?.data.toString())
        s.findViewById<View>(R.id.cancleView).performClick()
        assertTrue(s.isFinishing)
        // Cancelling the notice leaves no session.
        assertFalse(LoginHelper.instance.isLoggedIn())
    }

    @Test
    fun loadingDialogShowsAndDismissesItselfAfterAMinute() {
        val clock = TestScheduler()
        // The computation scheduler is swapped for a test clock, so the minute is advanced by hand
        // instead of waited out.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            launch(LoginActivity::class.java).findViewById<View>(R.id.wcLoginButton).performClick()
            val d = ShadowDialog.getLatestDialog()
            assertTrue(d.isShowing)
            settle(300)
            // At 59 seconds the dialog still shows; the 60th second dismisses it.
            clock.advanceTimeBy(59, TimeUnit.SECONDS)
            settle(200)
            assertTrue(d.isShowing)
            clock.advanceTimeBy(1, TimeUnit.SECONDS)
            waitUntil("auto dismiss") { !d.isShowing }
        } finally {
            // Restored in finally so later tests get the real scheduler back.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    @Test
    fun loginHelperRunsTheActionAfterLogin() {
        val ctx = Robolectric.buildActivity(Activity::class.java).setup().get()
        var runs = 0
        val action = object : ActionListener {
            override fun onPrimary() { runs++ }
            override fun onSecondary() {}
        }
        // Logged out, it returns false, starts login and holds the action until login succeeds.
        assertFalse(LoginHelper.instance.checkLoginWithCallBack(ctx, action))
        assertNotNull(started(LoginActivity::class.java))
        assertEquals(0, runs)
        phoneLogin(newPhone())
        // The held action runs once after the phone login.
        waitUntil("action after login") { runs == 1 }
        assertTrue(LoginHelper.instance.checkLogin(ctx))
        // Logged in, the action runs at once and no login screen is started.
        assertTrue(LoginHelper.instance.checkLoginWithCode(ctx, 1, action))
        assertEquals(2, runs)
        assertNull(startedOrNull(LoginActivity::class.java))
    }
}
