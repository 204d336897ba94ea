/*
 * Drives the login screens as a user would and checks their rules. The phone form checks its
 * fields before any request and shows the server's refusal. Leaving forced binding logs out, and
 * an invite marker on the clipboard links a WeChat sign-up to its master. Registering needs a
 * password and an unused phone, and a refused logout keeps the session. Answers that come from the
 * server are awaited, not read at once.
 */
package com.jalvinor

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import com.jalvinor.base.config.AppConfig
import com.jalvinor.login.ui.LoginHelper
import com.jalvinor.login.ui.ui.BindPhoneActivity
import com.jalvinor.login.ui.ui.RegisterActivity
import com.jalvinor.ui.ui.SettingActivity
import com.jalvinor.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LoginRulesTest : LoginTest() {

    /**
     * Built on first use only; it is the context for reaching the clipboard service.
     */
    private val app by lazy { Robolectric.setupActivity(Activity::class.java) }

    @Test
    fun phoneScreenChecksFieldsAndShowsServerError() {
        loggedOut()
        val screen = launch(BindPhoneActivity::class.java, Intent().putExtra("TYPE", 2))
        // Fills both fields and submits, returning the toast the tap leaves, so the calls below
        // walk the local checks in order: empty phone, short phone, empty code, short code.
        fun submit(phone: String, code: String): String? {
            screen.type(R.id.mobileEditText, phone)
            screen.type(R.id.codeEditText, code)
            screen.tap(R.id.registerButton)
            return toast()
        }
        assertEquals("请输入手机号", submit("", "123456"))
        assertEquals("手机号格式错误", submit("1380000", "123456"))
        screen.tap(R.id.codeView)
        assertEquals("手机号格式错误", toast())
        val phone = newPhone()
        assertEquals("请输入验证码", submit(phone, ""))
        assertEquals("验证码格式错误", submit(phone, "123"))
        // Six digits pass every local check, so the refusal awaited next comes from the server;
        // afterwards the screen stays open and no session exists.
        submit(phone, "000000")
        waitUntil("server answer") { toast() == "验证码错误" }
        assertFalse(screen.isFinishing)
        assertFalse(LoginHelper.instance.isLoggedIn())
    }

    @Test
    fun leavingForcedBindingLogsOut() {
        wechatLogin()
        val run = Robolectric.buildActivity(BindPhoneActivity::class.java, started(BindPhoneActivity::class.java)).setup()
        assertTrue(LoginHelper.instance.isLoggedIn())
        run.get().tap(R.id.backView)
        run.destroy()
        assertFalse(LoginHelper.instance.isLoggedIn())
    }

    @Test
    fun inviteCodeOnClipboardMakesWechatUserAnApprentice() {
        login(newPhone())
        val master = userInfo().text(R.id.userIdView)
        // The master's id sits between two markers on the clipboard, where the WeChat login below
        // is expected to find it.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "来赚钱\$pid\$$master\$pid\$"))
        try {
            wechatLogin()
            assertEquals(master, userInfo().text(R.id.techerView))
        } finally {
            // In finally, so the stored inviter never reaches later tests, even when the assertion
            // fails.
            LoginHelper.instance.inviterId = "0"
        }
    }

    @Test
    fun registerNeedsPasswordAndNewPhone() {
        val phone = newPhone()
        login(phone)
        val register = launch(RegisterActivity::class.java, Intent().putExtra("TYPE", 1))
        register.enterPhoneAndCode(phone)
        assertEquals("请输入密码", toast())
        register.type(R.id.passwordEditText, "secret1")
        register.tap(R.id.registerButton)
        waitUntil("server answer") { toast() == "该手机号已注册" }
    }

    @Test
    fun failedLogoutKeepsSession() {
        // The server refuses the logout for this token, yet the local session must survive.
        AppConfig.token = "expired"
        confirmLogout(launch(SettingActivity::class.java))
        waitUntil("server answer") { toast() == "请先登录" }
        assertTrue(LoginHelper.instance.isLoggedIn())
    }
}
