/*
 * Shared test support: the top-level helpers pump the main looper, and AppTest points the app at
 * one lazily started ApiStubServer before each test. It also offers helpers for launching,
 * waiting, login and inspecting intents. Order matters: log in before launching screens that need
 * a user, and read started intents in the order the app fired them, since each read consumes one.
 */
package com.jalvinor

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvinor.base.config.AppConfig
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.login.ui.WeChatApi
import com.jalvinor.presenter.api.ApiRepository
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.fail
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.ApiStubServer

/** Lets pending answers arrive for a while. */
fun settle(ms: Long = 500) {
    // Runs for wall-clock time rather than a fixed number of idles, so io threads get real time to
    // answer. Each pass drains the main looper and sleeps 20 ms.
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Every shown text in the tree under [view], in order. */
fun texts(view: View): List<String> = when {
    // A hidden view hides its whole subtree. Blank texts are dropped, and buttons and edit texts
    // count because they are TextViews.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Base of the job tests: the app as BaseApplication starts it, pointed at one stand-in API server
 * started in-process on a free loopback port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /**
         * One server serves the whole test JVM; port 0 lets the system pick a free port.
         */
        val server: ApiStubServer by lazy { ApiStubServer.start(0) }
        /**
         * Counter for newPhone; its numbers have eleven digits, so they pass the phone-length
         * check.
         */
        private var phones = 13700000000L
    }

    @Before
    fun pointAtServer() {
        val url = "http://127.0.0.1:${server.port()}/"
        // The fallback url gets the same value, so no request leaves the loopback server.
        AppConfig.apiBaseUrl = url
        AppConfig.fallbackBaseUrl = url
        WeChatApi.baseUrl = url + "sns/"
    }

    /** Lets what the test left queued on the main looper run before Robolectric drops it, so no
     *  long-lived subscription of the app (LoginHelper's RxBus one) loses a scheduled delivery;
     *  then drops the test's pending timers (the main screen's announcement) so none fires later. */
    @After
    fun drainMainLooper() {
        settle(300)
        Schedulers.shutdown()
        Schedulers.start()
    }

    /** Runs the main looper until [done] holds, while the io threads answer. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        // Waits at most eight seconds. The condition is checked after each idle, and a timeout
        // fails the test with a message naming what was awaited.
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Waits until [fm] holds a fragment of type [T] (some are added only once an answer arrives). */
    inline fun <reified T : Fragment> fragmentOf(fm: FragmentManager): T {
        waitUntil(T::class.java.simpleName) { fm.fragments.any { it is T } }
        return fm.fragments.filterIsInstance<T>().first()
    }

    /**
     * setup runs create, start and resume, so the returned activity is already visible.
     */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)).setup().get()

    /** A new phone number per call, so each test has its own user. */
    fun newPhone(): String = (phones++).toString()

    /** Signs in by SMS code through LoginApi, keeping the token as the login screen does. */
    fun login(phone: String = newPhone()): String {
        // The server records each requested code, so smsCode can read it back for the login.
        LoginApi.requestCode(phone, "1").blockingFirst()
        // blockingFirst waits for the answer; a missing token fails on the !!.
        val token = LoginApi.loginByCode(phone, server.smsCode(phone)).blockingFirst().token!!
        AppConfig.token = token
        LoginStore.setToken(token)
        return token
    }

    /**
     * Each call removes the intent it returns from Robolectric's record.
     */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The next start of [cls]'s screen, or null when the app started none. */
    fun startedOrNull(cls: Class<*>): Intent? = generateSequence { nextStarted() }.firstOrNull { it.component?.className == cls.name }

    /**
     * Like startedOrNull, it drops every earlier start while searching, so later lookups see only
     * the starts after the match.
     */
    fun started(cls: Class<*>): Intent = startedOrNull(cls) ?: throw AssertionError("${cls.simpleName} not started")

    /** Launches the screen of [cls] the app has started, with the app's own intent. */
    fun <T : Activity> follow(cls: Class<T>): T = launch(cls, started(cls))

    /**
     * Taps through performClick, so the view's click listener runs at once on this thread.
     */
    fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The link a share of article [id] hands out; each open of it counts as a friend's read. */
    fun shareLink(id: Int = 1) = ApiRepository.getShare(id, 1).blockingFirst().share_data!!.url!!

    /**
     * Returns the latest toast shown in the test, or null if there was none.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Makes WeChat look installed, with the signature the WeChat SDK checks before it sends a request. */
    fun installWeChat() = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
        // The signature is read by reflection from the SDK's private WX_APP_SIGNATURE field, so it
        // matches whatever the bundled SDK checks.
        packageName = "com.tencent.mm"
        signatures = arrayOf(Signature(Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String))
    })

    /** The SendAuth request the app handed to WeChat, if any. */
    fun sentAuth(): SendAuth.Req? = generateSequence { nextStarted() }.firstOrNull { it.component?.packageName == "com.tencent.mm" }
        ?.let { SendAuth.Req().apply { fromBundle(it.extras) } }
}
