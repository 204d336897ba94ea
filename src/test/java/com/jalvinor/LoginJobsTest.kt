/*
 * Covers sign-in, phone binding, registration, password reset, WeChat binding and logout, each
 * driven through its screens. LoginTest holds the shared steps. WeChat's reply to an auth request
 * is delivered through the SDK's MMessageActV2 channel, so WXEntryActivity receives it the way the
 * SDK would. follow then runs the activity that was started. SMS codes are read from the test
 * server for the phone they were sent to, so the code step only works after the code request.
 */
package com.jalvinor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.jalvinor.base.config.AppConfig
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.ui.UserInfoActivity
import com.jalvinor.ui.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared steps of the login tests: what the user types and taps, and WeChat's answer. */
abstract class LoginTest : AppTest() {


    /**
     * Sets the text directly, with no key events.
     */
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)


    /** WeChat's answer to the SendAuth request, sent to WXEntryActivity through the SDK's own channel. */
    fun wechatAnswers(code: String) {
        val bundle = Bundle()
        // The state "demo_wx_login" matches the state that the login request sends, which
        // wechatLogin checks.
        SendAuth.Resp().apply { this.code = code; state = "demo_wx_login" }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        // The reply is addressed to this app's own package.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = RuntimeEnvironment.getApplication().packageName; this.bundle = bundle
        })
        // Runs the WXEntryActivity that the channel started, so the reply is handled.
        follow(WXEntryActivity::class.java)
    }

    /** Logs in from the login screen by WeChat; the server then asks for a phone binding. */
    fun wechatLogin() {
        loggedOut()
        installWeChat()
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.wcLoginButton)
        // The recorded SendAuth request must ask for the userinfo scope with the same state the
        // reply carries.
        assertEquals(listOf("snsapi_userinfo", "demo_wx_login"), sentAuth()!!.run { listOf(scope, state) })
        // A fresh code on every call.
        wechatAnswers(newPhone())
        // Login counts as done when the login screen finishes.
        waitUntil("login screen closes") { login.isFinishing }
    }

    /** Requests a code for [phone] on a phone screen and submits it. */
    fun Activity.enterPhoneAndCode(phone: String) {
        type(R.id.mobileEditText, phone)
        tap(R.id.codeView)
        // The countdown label appears once the code request is accepted, so a code has been issued
        // for the phone.
        waitUntil("code countdown") { text(R.id.codeView).startsWith("剩余") }
        type(R.id.codeEditText, server.smsCode(phone))
        // The same button submits on the phone-login, bind and register screens.
        tap(R.id.registerButton)
    }

    /** Taps logout in the settings and confirms with "确定". */
    fun confirmLogout(settings: Activity) {
        settings.tap(R.id.logoutButton)
        waitUntil("dialog") { ShadowDialog.getLatestDialog() != null }
        // Confirmation is the negative button, and its label is checked so a swap of buttons is
        // caught.
        val confirm = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("确定", confirm.text)
        confirm.performClick()
    }

    fun loggedOut() {
        AppConfig.token = ""
    }

    /**
     * Each call opens a new user info screen and waits until the id and WeChat binding labels are
     * filled.
     */
    fun userInfo(): UserInfoActivity = launch(UserInfoActivity::class.java).also { u ->
        waitUntil("user info") { u.text(R.id.userIdView).isNotEmpty() && u.text(R.id.wcBindView).isNotEmpty() }
    }
}

class LoginJobsTest : LoginTest() {

    @Test
    fun wechatLoginLogsInAndAsksToBindPhone() {
        // Opens, closes and fully destroys the login screen three times, so the WeChat login below
        // runs after earlier login screens have come and gone.
        repeat(3) { Robolectric.buildActivity(LoginActivity::class.java).setup().apply { get().tap(R.id.closeView) }.pause().stop().destroy() }
        wechatLogin()
        assertTrue(LoginHelper.instance.isLoggedIn())
        val bind = follow(BindPhoneActivity::class.java)
        assertEquals("绑定手机号", bind.text(R.id.titleView))
        // No second BindPhoneActivity is left among the started intents, so the binding screen
        // opened once.
        assertFalse(generateSequence { nextStarted() }.any { it.component?.className == BindPhoneActivity::class.java.name })
    }

    @Test
    fun phoneLoginWithSmsCode() {
        loggedOut()
        val login = launch(LoginActivity::class.java)
        login.tap(R.id.phoneLoginLayout)
        // The login screen closes itself and starts BindPhoneActivity in login mode.
        assertTrue(login.isFinishing)
        // Builds the phone screen from the exact intent that was started, keeping its extras.
        val run = Robolectric.buildActivity(BindPhoneActivity::class.java, started(BindPhoneActivity::class.java)).setup()
        val screen = run.get()
        // The label shows the screen is in login mode, not bind mode.
        assertEquals("立即登陆", screen.text(R.id.registerButton))
        val phone = newPhone()
        screen.enterPhoneAndCode(phone)
        waitUntil("phone login") { screen.isFinishing }
        assertEquals("登录成功", toast())
        // The phone screen is destroyed before user info is opened.
        run.destroy()
        assertEquals(phone, userInfo().text(R.id.phoneView))
    }

    @Test
    fun bindPhoneAfterWechatLogin() {
        wechatLogin()
        val bind = follow(BindPhoneActivity::class.java)
        val phone = newPhone()
        bind.enterPhoneAndCode(phone)
        waitUntil("bound") { bind.isFinishing }
        assertEquals("绑定成功", toast())
        assertEquals(phone, userInfo().text(R.id.phoneView))
    }

    @Test
    fun registerAndFindPassword() {
        // The same phone is registered first and then used for the reset, so the reset depends on
        // the registration.
        val phone = newPhone()
        // TYPE 1 registers and TYPE 2 resets the password.
        val register = launch(RegisterActivity::class.java, Intent().putExtra("TYPE", 1))
        register.type(R.id.passwordEditText, "secret1")
        register.enterPhoneAndCode(phone)
        waitUntil("registered") { register.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        // The result intent returns the registered phone under "MOBILE".
        assertEquals(phone, shadowOf(register).resultIntent.getStringExtra("MOBILE"))

        val reset = launch(RegisterActivity::class.java, Intent().putExtra("TYPE", 2))
        reset.type(R.id.passwordEditText, "secret2")
        reset.enterPhoneAndCode(phone)
        waitUntil("password reset") { reset.isFinishing }
        // The reset returns the new password under "PASSWORD".
        assertEquals("secret2", shadowOf(reset).resultIntent.getStringExtra("PASSWORD"))
    }

    @Test
    fun bindWechatFromUserInfo() {
        login(newPhone())
        val info = userInfo()
        assertEquals("未绑定", info.text(R.id.wcBindView))
        installWeChat()
        info.tap(R.id.wcBindLayout)
        assertEquals("snsapi_userinfo", sentAuth()!!.scope)
        wechatAnswers(newPhone())
        // Relaunches user info on each poll, so each check reads freshly loaded binding state.
        waitUntil("wechat bound") { userInfo().text(R.id.wcBindView) == "已绑定" }
    }

    @Test
    fun logoutFromSettings() {
        login(newPhone())
        val settings = launch(SettingActivity::class.java)
        confirmLogout(settings)
        waitUntil("logged out") { toast() == "退出成功" }
        // Logout clears the logged-in state and opens the login screen.
        assertFalse(LoginHelper.instance.isLoggedIn())
        follow(LoginActivity::class.java)
    }
}
