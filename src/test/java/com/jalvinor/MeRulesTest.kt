/*
 * Checks that refused withdrawals leave the money untouched. An amount above the balance is
 * stopped on the screen. A missing WeChat binding brings a bind prompt whose button starts WeChat
 * authorisation. A voucher the server refuses shows the server's message.
 */
package com.jalvinor

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.WithDrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The withdrawal rules: balance check, the bind-WeChat answer and other refusals (IncomeContract.redeem). */
class MeRulesTest : MeTest() {

    @Test
    fun withdrawingMoreThanTheBalanceIsRefused() {
        recruit(user())
        bindWechat()
        val screen = withdraw()
        // The second amount, 5元, exceeds the 1.00 balance from one recruit.
        screen.findViewById<RecyclerView>(R.id.recyclerview).row(1).performClick()
        assertEquals("5元", screen.text(R.id.withdrawMoneyView))
        screen.tap(R.id.submitButton)
        assertEquals("您的提现余额不足", toast())
        // After settling, the bill list is still empty, so no request reached the server.
        settle()
        assertTrue(ApiRepository.getBills("0", 1).blockingFirst().data.isEmpty())
    }

    @Test
    fun withdrawWithoutWechatAsksToBindIt() {
        recruit(user())
        installWeChat()
        // No bindWechat here, so opening the screen alone brings the prompt and files no bill.
        WithDrawActivity.start(host())
        follow(WithDrawActivity::class.java)
        waitUntil("bind prompt") { dialog().contains("提现到微信需要先绑定微信，是否现在绑定？") }
        assertTrue(ApiRepository.getBills("0", 1).blockingFirst().data.isEmpty())
        val bind = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("确定", bind.text)
        bind.performClick()
        // The positive button sends a WeChat auth request asking for the user-info scope.
        settle(100)
        assertEquals("snsapi_userinfo", sentAuth()!!.scope)
    }

    @Test
    fun refusedWithdrawalShowsTheServerMessage() {
        recruit(user())
        bindWechat()
        WithDrawActivity.startWithVoucher(host(), 2, "送三十元现金券")
        follow(WithDrawActivity::class.java).loaded().tap(R.id.submitButton)
        waitUntil("refusal") { dialog().contains("该现金券不可用") }
        // The balance keeps its 1.0 after the refusal.
        assertEquals(1.0, ApiRepository.income.blockingFirst().profit_balance, 0.0)
    }
}
