/*
 * Runs the money side of the app end to end. Users are made through the login and WeChat APIs, and
 * each recruit pays its master a bonus. Each test opens a screen, waits for its data and checks
 * rows, dialogs and the screens it starts. MeTest holds the shared steps: making users, finding
 * fragments and list rows once they exist, and opening the withdraw screen only after its income
 * has loaded. Tests chain these steps, e.g. user, then recruit, then bindWechat, before a
 * withdrawal can succeed.
 */
package com.jalvinor

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.config.AppConfig
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.*
import com.jalvinor.ui.ui.fragment.*
import com.jalvinor.ui.vedio.SmallVedioActivity
import com.jalvinor.ui.vedio.SmallVedioBean
import com.jalvinor.ui.vedio.SmallVedioFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Steps of the "Me" tests: users with money, taps, lists, dialogs and the screens the app starts. */
abstract class MeTest : AppTest() {
    val app get() = RuntimeEnvironment.getApplication()

    /** A plain screen the tests start other screens from. */
    fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A new signed-in user; returns its id. */
    fun user(): Int {
        login(newPhone())
        // Reads the id back from the server profile of the user just logged in.
        return ApiRepository.getUserJson().blockingFirst().data!!.user_id
    }

    /** A friend signs up by WeChat with [master]'s invite, which pays the master the bonus of 1.00. */
    fun recruit(master: Int) {
        // The token is saved and cleared so the sign-up goes out without the master's session,
        // then restored so the caller stays logged in as the master.
        val token = AppConfig.token
        AppConfig.token = ""
        // Prefixing a fresh phone number gives each recruit its own WeChat id, so repeated calls
        // make distinct apprentices.
        LoginApi.loginByWechat("", "徒弟", "1", "wx" + newPhone(), master.toString()).blockingFirst()
        AppConfig.token = token
    }

    /**
     * Binds WeChat for the current session with no inviter; the withdrawal tests call it before
     * paying out.
     */
    fun bindWechat() = LoginApi.loginByWechat("", "阿明", "1", "wx" + newPhone(), "").blockingFirst()


    /**
     * Empty when no dialog was shown or the latest one is closed, so wait conditions can call it
     * again and again.
     */
    fun dialog(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()


    /**
     * Waits until at least n fragments of type T are attached, then returns all of them, so
     * callers can index into a list that is long enough.
     */
    inline fun <reified T : Fragment> FragmentManager.all(n: Int = 1): List<T> {
        waitUntil(T::class.java.simpleName) { fragments.filterIsInstance<T>().size >= n }
        return fragments.filterIsInstance<T>()
    }

    fun list(f: Fragment) = (f as BaseRecyclerViewFragment).recyclerView
    /**
     * The adapter's data, which also counts items not yet laid out as rows.
     */
    fun RecyclerView.items(): List<Any?> = (adapter as BaseQuickAdapter<*, *>).data
    fun RecyclerView.row(i: Int): View {
        // Scrolling first lets the row at i get a bound view holder; the wait covers the layout
        // that follows.
        scrollToPosition(i)
        waitUntil("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The screen counts as loaded once the default amount reads 1元.
     */
    fun WithDrawActivity.loaded() = apply { waitUntil("income") { text(R.id.withdrawMoneyView) == "1元" } }
    fun withdraw(): WithDrawActivity {
        WithDrawActivity.start(host())
        return follow(WithDrawActivity::class.java).loaded()
    }

    /**
     * Returns only after the profile fragment exists, which the tests that tap into it rely on.
     */
    fun main(): MainActivity = launch(MainActivity::class.java).also { it.supportFragmentManager.all<PersionFragment>() }
}

class MeJobsTest : MeTest() {

    @Test
    fun videoTabListsCategoriesAndShortVideos() {
        val main = main()
        main.tap(R.id.vedioView)
        val video = main.supportFragmentManager.all<VedioFragment>()[0].view!!
        val pager = video.findViewById<ViewPager>(R.id.viewPager)
        // The pager has no adapter until the two category titles arrive from the server.
        waitUntil("categories") { pager.adapter?.count == 2 }
        assertEquals(listOf("视频", "小视频"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        video.findViewById<View>(R.id.menuImageView).performClick()
        // Picking the second title in the menu list moves the pager to page 1, the short videos.
        video.findViewById<RecyclerView>(R.id.titlerecyclerview).row(1).performClick()
        assertEquals(1, pager.currentItem)
        val grid = list(main.supportFragmentManager.all<VedioFragment>()[0].childFragmentManager.all<SmallVedioFragment>()[0])
        waitUntil("short videos") { grid.items().size == 3 }
        assertEquals(listOf("小狗接飞盘"), texts(grid.row(0)))
        grid.row(0).performClick()
        assertEquals(7, started(SmallVedioActivity::class.java).getIntExtra("article_id", 0))
    }

    @Test
    fun shortVideoPlaysTheTappedOneFirst() {
        SmallVedioActivity.start(host(), 1, 7, "", "小狗接飞盘")
        val screen = follow(SmallVedioActivity::class.java)
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("videos") { rows.items().size == 3 }
        assertEquals(listOf("小狗接飞盘", "海边日落延时", "小猫学走路"), rows.items().map { (it as SmallVedioBean).title })
        val player = rows.row(0).findViewById<JzvdStd>(R.id.samllVedioPlay)
        // Only the end of the path is compared, so the check does not depend on the host.
        waitUntil("video url") { player.jzDataSource?.currentUrl?.toString()?.endsWith("/static/v7.mp4") == true }
        assertEquals(Color.WHITE, screen.findViewById<ImageView>(R.id.backView).imageTintList!!.defaultColor) // a light back arrow on the black screen
        rows.scrollToPosition(3) // the load-more row: page 2 is empty, which ends the list
        waitUntil("end of list") { rows.adapter!!.itemCount == 3 }
        screen.tap(R.id.backView)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun profileShowsTheUserAndOpensWithdraw() {
        val id = user()
        // Digits only: e.g. a pt_money of 12.34 gives 1234, plus 100 makes 1334, which the format
        // below prints as 13.34.
        val paid = ApiRepository.getUserJson().blockingFirst().pt_money!!.filter { it.isDigit() }.toLong() + 100 // in fen, with the bonus below
        recruit(id)
        val main = main()
        main.tap(R.id.indexView)
        val me = main.supportFragmentManager.all<PersionFragment>()[0].view!!
        // The id line is the sign that the user's data has arrived in the profile.
        waitUntil("profile") { texts(me).contains("ID: $id") }
        assertTrue(texts(me).containsAll(listOf("无师傅", "1.00", "欢迎使用：分享文章给好友阅读即可获得奖励，满1元即可提现",
                "平台已累计发放奖励 %d.%02d 元".format(paid / 100, paid % 100))))
        me.findViewById<View>(R.id.moneyLayout).performClick()
        started(WithDrawActivity::class.java)
        val ads = me.findViewById<RecyclerView>(R.id.recyclerview)
        // Three ads are expected; the first one's click target opens the vouchers screen.
        waitUntil("ads") { ads.items().size == 3 }
        ads.row(0).findViewById<View>(R.id.cliclView).performClick()
        started(MyCardActivity::class.java)
    }

    @Test
    fun withdrawPaysOutOfTheBalance() {
        recruit(user())
        bindWechat()
        val screen = withdraw()
        // The one recruit's bonus of 1.00 is the whole balance.
        assertEquals("1.0", screen.text(R.id.balanceView))
        screen.tap(R.id.submitButton)
        waitUntil("paid") { dialog().contains("提现申请已提交，请等待审核") }
        // A freshly opened screen reads the balance again, now emptied by the submitted request.
        assertEquals("0.0", withdraw().text(R.id.balanceView))
    }

    @Test
    fun withdrawalRecordsShowTheRequest() {
        recruit(user())
        bindWechat()
        // Submits a withdrawal request straight through the API, not the screen, so one record
        // exists.
        ApiRepository.getIncomeResult(1, 1, 0).blockingFirst()
        withdraw().tap(R.id.withdrawBillView)
        val rows = list(follow(WithDrawBillActivity::class.java).supportFragmentManager.all<WithDrawBillFragment>()[0])
        waitUntil("record") { rows.items().size == 1 }
        assertTrue(texts(rows.row(0)).containsAll(listOf("微信支付", "等待审核", "1.00元", "未到账")))
    }

    @Test
    fun claimedVoucherIsAddedToAWithdrawal() {
        recruit(user())
        bindWechat()
        launch(MyCardActivity::class.java).tap(R.id.cardCenterView)
        val center = list(follow(CardCenterActivity::class.java).supportFragmentManager.all<CardFragment>()[0])
        waitUntil("vouchers") { center.items().size == 2 }
        assertEquals(listOf("新人现金券 1元", "领取"), texts(center.row(0)))
        center.row(0).findViewById<View>(R.id.getCardView).performClick()
        waitUntil("claimed") { toast() == "领取成功：新人现金券 1元" && center.items().size == 1 }
        // My vouchers screen holds two CardFragments; the one whose type argument is 0 lists the
        // claimed voucher.
        val mine = list(launch(MyCardActivity::class.java).supportFragmentManager.all<CardFragment>(2).first { it.arguments!!.getInt("type") == 0 })
        waitUntil("my vouchers") { mine.items().size == 1 }
        assertEquals(listOf("新人现金券 1元", "去使用"), texts(mine.row(0)))
        mine.row(0).findViewById<View>(R.id.getCardView).performClick()
        val screen = follow(WithDrawActivity::class.java).loaded()
        assertEquals("新人现金券 1元", screen.text(R.id.cardTitleView))
        screen.tap(R.id.submitButton)
        waitUntil("paid") { dialog().contains("提现申请已提交，请等待审核") }
        // The bill carries 2.00: the default 1元 plus the 1元 voucher.
        assertEquals("2.00", ApiRepository.getBills("0", 1).blockingFirst().data[0].money)
    }

    @Test
    fun incomeDetailsListRecordsByKind() {
        recruit(user())
        WalletActivity.start(host())
        val wallet = follow(WalletActivity::class.java)
        // Five pages, keyed by their TYPE argument so the checks below do not rely on tab order.
        val pages = wallet.supportFragmentManager.all<RevenueDetailFragment>(5).associateBy { it.arguments!!.getString("TYPE") }
        // Page 1 is exempt from the wait because it is expected to stay empty.
        waitUntil("records") { listOf("0", "1", "3").all { list(pages[it]!!).items().isNotEmpty() || it == "1" } }
        val all = list(pages["0"]!!)
        // Only the texts that start with a digit, that is the three amounts in the first row.
        assertEquals(listOf("1.00", "0.00", "1.00"), texts(all.row(0)).filter { it[0].isDigit() })
        assertTrue(texts(all.row(1)).containsAll(listOf("+1.00")))
        assertEquals(1, list(pages["3"]!!).items().size)
        assertEquals(0, list(pages["1"]!!).items().size)
        wallet.tap(R.id.rankView)
        started(SeniorityActivity::class.java)
    }

    @Test
    fun leaderboardsRankByIncomeAndByApprentices() {
        val id = user()
        recruit(id)
        recruit(id)
        val boards = launch(SeniorityActivity::class.java).supportFragmentManager.all<LeaderboardFragment>(2)
        val income = list(boards[0])
        waitUntil("income board") { income.items().isNotEmpty() }
        // Two recruits at 1.00 each make 2.00, which puts this user in the first row of the income
        // board.
        assertTrue(texts(income.row(0)).containsAll(listOf("ID:$id", "2.00元")))
        assertEquals(listOf("ID:10001", "手机号：138****0001"), texts(income.row(1)).take(2))
        val gym = list(boards[1])
        waitUntil("apprentice board") { gym.items().isNotEmpty() }
        // The user's position on the apprentice board is not fixed, so its row is found by id.
        val mine = (0 until gym.items().size).map { texts(gym.row(it)) }.first { "ID:$id" in it }
        // The last text is the apprentice count, 2 after two recruits.
        assertEquals("2个", mine.last())
    }

    @Test
    fun apprenticesAreListed() {
        val id = user()
        recruit(id)
        recruit(id)
        val rows = list(launch(ApprenticeListActivity::class.java).supportFragmentManager.all<ApprenticeFragment>()[0])
        waitUntil("apprentices") { rows.items().size == 2 }
        assertEquals(listOf("1.00元", "已发完"), listOf(R.id.tv_bonus_grant, R.id.tv_bonus_amount).map { rows.row(1).findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun inviteOpensPostersAndSharesTheLink() {
        val id = user()
        installWeChat()
        val screen = launch(InviteActivity::class.java)
        var face: Intent? = null
        // The tap is repeated inside the wait until it starts a screen, whose URL extra must end
        // with this user's id.
        waitUntil("invite") { screen.tap(R.id.shareButton); face = nextStarted(); face != null }
        assertTrue(face!!.getStringExtra("URL")!!.endsWith("/i/$id"))
        settle()
        screen.tap(R.id.inviteButton)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wcLayout).performClick()
        started(ShareActivity::class.java)
    }

    @Test
    fun invitePosterCarriesTheQrCodeAndIsSaved() {
        // Storage permission lets the poster be written to the public pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        InviteFaceActivity.start(host(), "http://127.0.0.1:${server.port()}/i/10001", null)
        val face = follow(InviteFaceActivity::class.java)
        val pager = face.findViewById<ViewPager>(R.id.mainViewPager)
        waitUntil("posters") { pager.adapter != null }
        assertEquals(5, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        val posters = (0 until pager.childCount).map { shadowOf(((pager.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap).description }
        // Each poster's bitmap description must name one of the p3 to p7 drawables at 80 by 80 or
        // 100 by 100 pixels.
        assertEquals(5, posters.count { Regex("mipmap/p[3-7]\\s+Bitmap \\((80 x 80|100 x 100)\\) at").containsMatchIn(it) })
        face.tap(R.id.share1Button)
        // Sharing saves the poster as a non-empty file, then, with no WeChat client installed
        // here, asks whether to download one.
        assertTrue(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "invite2_face.jpg").length() > 0)
        assertTrue(dialog().contains("您还没有安装手机微信客户端,是否先下载微信客户端?"))
    }

    @Test
    fun contestShowsMyRankAndLeadsToInvite() {
        val id = user()
        recruit(id)
        recruit(id)
        recruit(id)
        val screen = launch(ContestActivity::class.java)
        waitUntil("contest") { screen.text(R.id.recruitView) == "3" }
        val rank = screen.text(R.id.rankView).toInt()
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerview)
        // The row at the position equal to the shown rank must hold that rank, the user's id and
        // the count 3, e.g. rank 4 is row 4.
        assertTrue(texts(rows.row(rank)).containsAll(listOf("$rank", "$id", "3")))
        // The last row carries the button that leads to the invite screen.
        rows.row(rows.adapter!!.itemCount - 1).findViewById<View>(R.id.submitButton).performClick()
        started(InviteActivity::class.java)
    }
}
