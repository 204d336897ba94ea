/*
 * Opens single screens with server state set up beforehand and checks what they show and start. It
 * covers the wallet summary, the activity center and each entry it opens, and the import,
 * forwarding, progress, tree and packet screens. It also checks that recreation keeps one fragment
 * and that the bind-WeChat page copies its link. The helpers read every text under a window and
 * search the view tree for the first view of a class.
 */
package com.jalvinor

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.*
import com.jalvinor.ui.web.UploadWebActivity
import com.jalvinor.ui.web.WebActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The wallet summary, the activity center and the screens it and the ads open, and the unreachable screens. */
class ScreensTest : MeTest() {

    private fun Activity.shown() = texts(window.decorView)
    /**
     * Waits until some shown text contains s rather than equals it, since labels carry more words
     * around the value.
     */
    private fun Activity.waitShown(s: String) = waitUntil(s) { shown().any { it.contains(s) } }
    /**
     * Depth-first: the view itself, then each child in order, so the first match in layout order
     * is returned, or null.
     */
    private fun <T : View> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { find(g.getChildAt(it), c) }.firstOrNull() }

    @Test
    fun emptyWalletPageShowsTheDailySummary() {
        recruit(user())
        // One read of the share link counts as one friend's read for the summary below.
        URL(shareLink()).readText()
        val a = launch(Wallet2Activity::class.java)
        // The day's total of 1.30 is the 0.30 from sharing plus the 1.00 recruit bonus.
        a.waitShown("+1.30")
        assertEquals(listOf("0.30", "1.00"), listOf(a.text(R.id.shareView), a.text(R.id.recruitView)))
        (a.findViewById<View>(R.id.shareView).parent.parent as View).performClick()
        assertEquals(WalletActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    @Config(qualifiers = "h1200dp")
    fun activityCenterListsActivitiesAndOpensEach() {
        login()
        val i = Intent()
        listOf("activity", "progress", "transmit", "pachira_macrocarpa").forEach { i.putExtra(it + "_type", "1") }
        listOf("activity", "progress", "transmit", "pachira").forEach { i.putExtra(it + "_msg", it + "说明") }
        val a = launch(CenterActivity::class.java, i)
        a.waitShown("新手指南")
        val rows = find(a.window.decorView, RecyclerView::class.java)!!
        assertEquals(listOf("现金券", "收徒大赛", "本周进步奖", "转发送现金红包", "发财树", "每周进度奖励", "新手指南"),
                (0 until rows.childCount).map { (rows.getChildAt(it).findViewById<TextView>(R.id.titleView)).text.toString() })
        // Each row is tapped in turn and the screen it starts is taken, giving one intent per row.
        val opened = (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<View>(R.id.rootLayout).performClick()
            nextStarted()!!
        }
        // Both progress rows open the same screen.
        assertEquals(listOf(MyCardActivity::class.java, ContestActivity::class.java, ProgressActiveActivity::class.java,
                TransmitActivity::class.java, RiceTreeActivity::class.java, ProgressActiveActivity::class.java, WebActivity::class.java)
                .map { it.name }, opened.map { it.component!!.className })
        val web = launch(WebActivity::class.java, opened.last())
        assertEquals("http://127.0.0.1:${server.port()}/a/1", shadowOf(find(web.window.decorView, WebView::class.java)).lastLoadedUrl)
    }

    @Test
    fun uploadPageOpensFromImportScreen() {
        login()
        launch(PublishActivity::class.java).findViewById<View>(R.id.searchView).performClick()
        val a = launch(UploadWebActivity::class.java, nextStarted()!!)
        assertEquals("https://weixin.sogou.com/", shadowOf(find(a.window.decorView, WebView::class.java)).lastLoadedUrl)
    }

    @Test
    fun transmitShowsWhatForwardingPays() {
        login()
        val a = launch(TransmitActivity::class.java)
        // The amount forwarding pays while today's packet is still untaken.
        waitUntil { a.text(R.id.moneyView) == "0.88" }
        assertTrue(a.text(R.id.contentView).startsWith("转发活动文章到朋友圈"))
        ApiRepository.instance.receiveAward.blockingFirst() // today's packet taken
        val taken = launch(TransmitActivity::class.java)
        // A newly opened screen shows 0.00 once the packet has been received.
        waitUntil { taken.text(R.id.moneyView) == "0.00" }
    }

    @Test
    fun progressShowsTheWeeksReadsAndItsAward() {
        login()
        val url = shareLink()
        // Five reads of the link fill the week's target of five.
        repeat(5) { URL(url).readText() }
        val a = launch(ProgressActiveActivity::class.java)
        a.waitShown("本周好友阅读5/5次")
        a.waitShown("2.00")
    }

    @Test
    fun riceTreeSignsInAndOpensAnAwardedPacket() {
        login()
        val a = launch(RiceTreeActivity::class.java)
        // The tree starts with no sign-in; signing pays 0.20 and raises the count to one day.
        waitUntil { a.text(R.id.signView) == "签到（已签到0天）" }
        a.findViewById<View>(R.id.signView).performClick()
        waitUntil { a.text(R.id.messageView) == "签到成功，获得0.20元" }
        waitUntil { a.text(R.id.signView) == "签到（已签到1天）" }
        assertEquals("拆红包（0个）", a.text(R.id.packetView))
        // The award gives one packet, opening it pays 0.88 and empties the count; a second award
        // the same day is refused.
        a.findViewById<View>(R.id.awardView).performClick()
        waitUntil { a.text(R.id.packetView) == "拆红包（1个）" }
        a.findViewById<View>(R.id.packetView).performClick()
        waitUntil { a.text(R.id.moneyView) == "0.88" }
        waitUntil { a.text(R.id.packetView) == "拆红包（0个）" }
        a.findViewById<View>(R.id.awardView).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "今天的红包已经领过了" }
        // A second screen signs in again and gets the already-signed message.
        val again = launch(RiceTreeActivity::class.java)
        again.findViewById<View>(R.id.signView).performClick()
        waitUntil { again.text(R.id.messageView) == "今天已经签到过了" }
    }

    @Test
    fun packetRecordsListOpenedPackets() {
        login()
        ApiRepository.instance.receiveAward.blockingFirst()
        // Receives the award and opens the packet it adds, so the records list has one entry.
        ApiRepository.instance.getPacketResult(ApiRepository.instance.packets.blockingFirst().pack_id).blockingFirst()
        launch(PackageDetailActivity::class.java).waitShown("0.88元")
    }

    @Test
    fun packetResultShowsItsMessageAndTheNoteFrom100() {
        // The message holds HTML markup, which the screen shows as plain text.
        fun open(money: String) = launch(PackResultActivity::class.java, Intent().putExtra("MSG", "<b>恭喜</b>获得${money}元").putExtra("money", money))
        val big = open("100")
        assertEquals("恭喜获得100元", big.text(R.id.msgView))
        // The note shows from 100 upwards: 100 shows it, 99.99 hides it, and a null amount hides
        // it too.
        assertEquals(View.VISIBLE, big.findViewById<View>(R.id.showMsgView).visibility)
        assertEquals(View.GONE, open("99.99").findViewById<View>(R.id.showMsgView).visibility)
        PackResultActivity.start(host(), "恭喜", null)
        assertEquals(View.GONE, follow(PackResultActivity::class.java).findViewById<View>(R.id.showMsgView).visibility)
    }

    @Test
    fun recreatedScreensKeepOneFragment() {
        login()
        for ((screen, box) in listOf(ApprenticeListActivity::class.java to R.id.fragmentlayout, ProblemActivity::class.java to R.id.fragment) +
                listOf(Seniority2Activity::class.java, CardCenterActivity::class.java, PackageDetailActivity::class.java, ColloctListActivity::class.java,
                        ContributeActivity::class.java, ArticleSearchActivity::class.java).map { it to R.id.framelayout }) {
            // Recreating must not stack a second fragment into the container; the assertion
            // message names the screen.
            val again = Robolectric.buildActivity(screen).setup().recreate()
            assertEquals(screen.simpleName, 1, again.get().supportFragmentManager.fragments.count { it.id == box })
            again.pause().stop().destroy() // its lists leave the bus for the next tests
        }
    }

    @Test
    fun bindWechatPageShowsTextAndCopiesTheLink() {
        login()
        // The URL comes from the bind answer a withdrawal gets for an account without WeChat.
        val url = ApiRepository.getIncomeResult(1, 1, 0).blockingFirst().url!! // the withdrawal's bind-WeChat answer
        // The content holds a backslash and n, which the screen turns into a real line break.
        val a = launch(BindWcActivity::class.java, Intent().putExtra("content", "请用微信扫码\\n绑定").putExtra("URL", url))
        waitUntil("QR image") { a.findViewById<ImageView>(R.id.wcLogoView).drawable != null }
        assertEquals("请用微信扫码\n绑定", a.text(R.id.bindWcMsgView))
        assertTrue(a.text(R.id.hintMsgView).contains("点击复制密码"))
        // A long press on the QR image opens a dialog whose copy entry puts the URL on the
        // clipboard.
        a.findViewById<View>(R.id.wcLogoView).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyView).performClick()
        assertEquals(url, (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }
}
