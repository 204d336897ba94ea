/*
 * Drives the account screens against the test server. Each test signs in where the screen needs a
 * user, launches the screen, taps views and waits for answers before checking texts, toasts,
 * dialogs or the intents the app started. Robolectric only records started intents, so a test that
 * follows a navigation launches the next screen itself. checkVersion sets the server's release
 * before each update check.
 */
package com.jalvinor

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.jalvinor.login.ui.ui.ServiceActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.*
import org.junit.Assert.*
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** The account screens of the "Me" tab: customer service, feedback, help, teacher, personal info, settings, update. */
class AccountJobsTest : AppTest() {

    /**
     * Consumes the next recorded start and returns the class name it targets.
     */
    private fun started(): String? = nextStarted()?.component?.className
    /**
     * Returns a button of the latest AlertDialog, chosen by a DialogInterface button constant.
     */
    private fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    @Test
    fun customerServiceShowsContactsAndOpensThem() {
        login()
        val a = launch(CustomerActivity::class.java)
        // The contacts come from the server, so the screen fills in only after its answer.
        waitUntil { a.text(R.id.wcView) == "(share_helper)" }
        assertEquals(listOf("(100000001)", "(100000002)"), listOf(a.text(R.id.qqView), a.text(R.id.swView)))
        a.tap(R.id.wcAddView)
        // The WeChat add button copies the bare id, without brackets, to the clipboard.
        assertEquals("share_helper", (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        a.tap(R.id.qqAddView)
        assertTrue(nextStarted()!!.dataString!!.endsWith("uin=100000001"))
        a.tap(R.id.srznLayout)
        // The srznLayout row opens a content page with ID 12.
        assertEquals(12, nextStarted()!!.getIntExtra("ID", 0))
        a.tap(R.id.masterLayout)
        assertEquals(TeacherActivity::class.java.name, started())
    }

    @Test
    fun feedbackNeedsTextAndIsSent() {
        login()
        val a = launch(FeedBackActivity::class.java)
        val input = a.findViewById<EditText>(R.id.inputTextView)
        // Text made only of spaces is refused just as empty text is.
        input.setText("   ")
        a.tap(R.id.submitButton)
        assertEquals("意见内容不能为空,请先填写反馈内容!", toast())
        input.setText("希望增加夜间模式")
        a.tap(R.id.submitButton)
        waitUntil { toast() == "提交成功，感谢您的反馈" }
        // A successful send clears the input.
        assertEquals("", input.text.toString())
    }

    @Test
    fun helpListsPagesOfItsTypeAndOpensOne() {
        // TYPE 2 selects the money-making help pages, and both the title and the listed items
        // follow it.
        val a = launch(ProblemActivity::class.java, Intent().putExtra("TYPE", 2))
        assertEquals(a.getString(R.string.problem_make_money), a.text(R.id.titleView))
        waitUntil { texts(a.window.decorView).contains("怎样赚得更多") }
        assertTrue(texts(a.window.decorView).contains("多分享高价文章，多邀请徒弟。"))
        // An item of another type must not appear.
        assertFalse(texts(a.window.decorView).contains("如何提现"))
        // Within a row the title sits above the content, not beside it.
        a.findViewById<View>(R.id.contentLayout).let { assertTrue(it.findViewById<View>(R.id.titleView).bottom <= it.findViewById<View>(R.id.contentView).top) }
        a.tap(R.id.contentLayout)
        assertEquals(3, nextStarted()!!.getIntExtra("ID", 0))
    }

    @Test
    fun contentPageShowsItsHtmlAndIncomeBlockOnlyForIncomePage() {
        fun open(id: Int) = launch(ContentDetailActivity::class.java, Intent().putExtra("TITLE", "t").putExtra("ID", id))
        val income = open(12)
        val web = shadowOf(income.findViewById<WebView>(R.id.webView))
        waitUntil { web.lastLoadDataWithBaseURL != null }
        // Checks page 12's HTML against two figures in the server's text, and checks that its
        // income block is shown.
        assertTrue(web.lastLoadDataWithBaseURL.data.let { it.contains("100%") && !it.contains("949") })
        assertEquals(View.VISIBLE, income.findViewById<View>(R.id.incomeLayout).visibility)
        val rules = open(5)
        waitUntil { shadowOf(rules.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data?.contains("按文章标价计费") == true }
        assertEquals(View.GONE, rules.findViewById<View>(R.id.incomeLayout).visibility)
        // An unknown id ends in a not-found toast.
        open(999)
        waitUntil { toast() == "内容不存在" }
    }

    @Test
    fun bindTeacherChecksTheIdAndPersonalInfoShowsIt() {
        login()
        // The original network info is kept so the second check can reach the server again.
        val info = launch(UserInfoActivity::class.java)
        waitUntil { info.text(R.id.techerView) == "未绑定" }
        info.tap(R.id.techerLayout)
        // The info screen starts the teacher screen for a result; the request is kept so the
        // result can be handed back later.
        val request = shadowOf(info).nextStartedActivityForResult
        assertEquals(TeacherActivity::class.java.name, request.intent.component!!.className)
        val t = launch(TeacherActivity::class.java)
        val input = t.findViewById<EditText>(R.id.inputTextView)
        // An empty id is refused with a toast.
        t.tap(R.id.submitButton)
        assertEquals("师傅ID不能为空,请先填写师傅ID!", toast())
        input.setText("99999")
        t.tap(R.id.submitButton)
        waitUntil { toast() == "师傅ID不存在" }
        // An unknown id keeps the screen open.
        assertFalse(t.isFinishing)
        input.setText("10001")
        t.tap(R.id.submitButton)
        waitUntil { t.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(t).resultCode)
        // Robolectric does not return the result by itself, so the teacher screen's result is
        // delivered by hand.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(t).resultIntent)
        assertEquals("10001", info.text(R.id.techerView))
        info.tap(R.id.techerLayout)
        // Once a teacher is bound, tapping the teacher row again is refused.
        assertEquals("您的账号已有师傅ID,不能重复拜师", toast())
        val again = launch(UserInfoActivity::class.java)
        // A fresh info screen reads the binding back from the server.
        waitUntil { again.text(R.id.techerView) == "10001" }
    }

    @Test
    fun personalInfoShowsTheAccount() {
        val phone = newPhone()
        login(phone)
        val a = launch(UserInfoActivity::class.java)
        waitUntil { a.text(R.id.phoneView) == phone }
        // The server hands out user ids above 20000.
        assertTrue(a.text(R.id.userIdView).toInt() > 20000)
        assertEquals("暂未获取到位置信息", a.text(R.id.addressView))
        waitUntil { a.text(R.id.wcBindView) == "未绑定" }
        a.tap(R.id.phoneLayout)
        // A user who logged in by phone counts as already bound to a phone.
        assertEquals("您已经绑定过手机号了", toast())
    }

    @Test
    fun settingsClearCacheAfterConfirmAndOpenTerms() {
        login()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Writes exactly 2 MiB, so the size reads "2.00M".
        File(app.cacheDir, "big").writeBytes(ByteArray(2 * 1048576))
        val a = launch(SettingActivity::class.java)
        // The cache size and version text are shown at launch, before any tap.
        assertEquals(listOf("2.00M", "0.2"), listOf(a.text(R.id.cacheView), a.text(R.id.versionTextView)))
        a.tap(R.id.cacheLayout)
        settle(100)
        // In this dialog the confirm label sits on the negative button, so that is the one
        // pressed.
        assertEquals("确定", button(DialogInterface.BUTTON_NEGATIVE).text)
        button(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle(100)
        assertEquals("0M", a.text(R.id.cacheView))
        // The folder itself remains; it is only emptied.
        assertEquals(0, app.cacheDir.listFiles()!!.size)
        a.tap(R.id.ystklayout)
        assertEquals(ServiceActivity::class.java.name, started())
        // Launched by hand to check the terms text, since a recorded start launches nothing.
        val terms = launch(ServiceActivity::class.java)
        assertTrue(texts(terms.window.decorView).contains(a.getString(R.string.service_content)))
        a.tap(R.id.feedBaclayout)
        assertEquals(FeedBackActivity::class.java.name, started())
    }

    private fun checkVersion(versions: Int, type: Int): SettingActivity {
        server.release(versions, type)
        val a = launch(SettingActivity::class.java)
        // Clears earlier dialogs so getLatestDialog sees only the one raised by this check.
        ShadowDialog.reset()
        a.tap(R.id.versionLayout)
        return a
    }

    @Test
    fun newerVersionOffersTheBrowserOrExit() {
        login()
        val a = checkVersion(2, 0)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals("取消", button(DialogInterface.BUTTON_NEGATIVE).text)
        // With type 0, the positive button opens the apk link in a browser and leaves the screen
        // open.
        button(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(100)
        val browse = nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertTrue(browse.dataString!!.endsWith("/static/app.apk"))
        assertFalse(a.isFinishing)
        checkVersion(2, 1)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        // With type 1, the cancel choice is replaced by an exit choice.
        assertEquals("退出应用", button(DialogInterface.BUTTON_NEGATIVE).text)
    }

    @Test
    fun downloadTypeDownloadsFromTheServerAndInstalls() {
        login()
        val a = checkVersion(2, 3)
        waitUntil { ShadowDialog.getLatestDialog() != null }
        button(DialogInterface.BUTTON_POSITIVE).performClick()
        // With type 3, the app downloads from the server, then finishes the screen and starts the
        // package installer.
        waitUntil("install") { a.isFinishing }
        val install = nextStarted()!!
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun noNetworkOrNoNewerVersionIsReported() {
        login()
        val real = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = real.activeNetworkInfo
        val cm = shadowOf(real)
        // With no active network, the check reports that the network is unavailable.
        cm.setActiveNetworkInfo(null)
        val clock = TestScheduler()
        // Swaps the computation scheduler for a test clock so its timers fire only when advanced.
        // The handler is cleared afterwards so later tests run in real time.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        checkVersion(2, 0)
        clock.advanceTimeBy(8, TimeUnit.SECONDS) // the check's timeout passes: no second report
        RxJavaPlugins.setComputationSchedulerHandler(null)
        settle(100)
        assertEquals("网络不可用，请换个网络试试", toast())
        cm.setActiveNetworkInfo(net)
        checkVersion(1, 0)
        // Release 1 is not newer, so only a toast appears and no dialog.
        waitUntil { toast() == "已是最新版本" }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
