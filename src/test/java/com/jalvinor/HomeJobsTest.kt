/*
 * Drives the Home tab and the article, share, search, ranking, import, contribution and collection
 * screens it leads to, under Robolectric, and asserts on the texts, started intents, dialogs,
 * toasts and server data they produce. Each test first sets the login state, either by clearing
 * AppConfig.token or by calling login, then launches a screen and polls with waitUntil until
 * server-backed content appears. started and startedOf drain the queue of started intents up to
 * the first match. That means each later check sees only intents started after the previous match,
 * and the order of checks matters. Dialogs are found through ShadowDialog, and pump or settle
 * advances the main looper so delayed UI work runs.
 */
package com.jalvinor

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.jalvinor.base.config.AppConfig
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.*
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.login.ui.ui.LoginActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration

/** The Home tab jobs: lists, counters, shortcuts, reading, sharing, search, rankings, import, contributions, collection. */
class HomeJobsTest : AppTest() {

    /**
     * Advances the main looper's clock by ms, 200 by default, and runs every task that becomes
     * due, so posted and delayed UI work finishes without real waiting.
     */
    private fun pump(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Flattens every text under the fragment's view; it throws if the fragment has no view yet.
     */
    private fun rows(f: Fragment) = texts(f.view!!)
    /**
     * Returns only attached children, in index order. For a RecyclerView these are the rows laid
     * out on screen, not every adapter item.
     */
    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }
    /**
     * Returns the fragments of type T currently held by the manager, in the manager's own order.
     */
    private inline fun <reified T : Fragment> frag(fm: FragmentManager) = fm.fragments.filterIsInstance<T>()
    /**
     * Throws NoSuchElementException when the activity holds no ArticleFragment.
     */
    private fun articleList(a: FragmentActivity) = frag<ArticleFragment>(a.supportFragmentManager).first()
    /**
     * Reads the most recently shown dialog, so a dialog must already have opened.
     */
    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)
    /**
     * Every intent pulled from nextStarted before the match is consumed and lost. A later started
     * call cannot see intents skipped here. The result is kept in hit because the waitUntil lambda
     * can only return a Boolean.
     */
    private fun started(what: String, match: (Intent) -> Boolean): Intent {
        var hit: Intent? = null
        waitUntil(what) { hit = generateSequence { nextStarted() }.firstOrNull(match); hit != null }
        return hit!!
    }
    /**
     * Matches on the component's fully qualified class name, so an implicit intent with no
     * component never matches.
     */
    private fun startedOf(cls: Class<out Activity>) = started(cls.simpleName) { it.component?.className == cls.name }
    /**
     * The Home fragment counts as ready only once the category label "生活" is shown, which means
     * the category list has loaded.
     */
    private fun home(): HomeFragment {
        val a = launch(MainActivity::class.java)
        return fragmentOf<HomeFragment>(a.supportFragmentManager).also { h -> waitUntil("categories") { "生活" in texts(h.view!!) } }
    }
    /**
     * Sets the word directly and sends an Enter key-down, which the search screen treats as
     * submitting the search.
     */
    private fun search(a: ArticleSearchActivity, word: String) {
        val edit = a.findViewById<EditText>(R.id.searchEditText)
        edit.setText(word)
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }
    /**
     * Opens the detail screen with a fixed MONEY of "0.30" and an empty IMAGEURL, then waits until
     * the title is filled, meaning the article has loaded.
     */
    private fun detail(id: Int) = launch(ArticleDetailActivity::class.java, Intent(getApplication(), ArticleDetailActivity::class.java)
            .putExtra("ARTICLEID", id).putExtra("MONEY", "0.30").putExtra("IMAGEURL", "")).also { a ->
        waitUntil("detail") { a.findViewById<TextView>(R.id.articleTitleView).text.isNotEmpty() }
    }
    /** Gives the installed WeChat a screen that takes ACTION_SEND text, as the real app has. */
    private fun weChatTakesShares() {
        // The component is registered under the WeChat package name.
        val ui = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        shadowOf(getApplication().packageManager).apply {
            addActivityIfNotPresent(ui)
            // Implicit startActivity resolution requires CATEGORY_DEFAULT, so the filter carries
            // it or the send intent would not resolve to this screen.
            addIntentFilterForActivity(ui, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }

    /**
     * The fixed screen size and native graphics give real text measurement, so the lineCount check
     * below has a stable answer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeListsCategoriesAndArticleRows() {
        // An empty token means the Home tab runs signed out.
        AppConfig.token = ""
        val h = home()
        // Index 0 is the first page in the manager's order.
        val pages = frag<ArticleFragment>(h.childFragmentManager)
        waitUntil("rows") { "城市夜跑成新风尚" in rows(pages[0]) }
        // today's count header, the activity label, the high-price label and price per read
        assertEquals(listOf("2", "城市夜跑成新风尚", "阅读奖励:+0.05"), rows(pages[0]).take(3))
        assertTrue(rows(pages[0]).containsAll(listOf("0.30元/阅读", "高价文章:+0.50", "0.80元/阅读")))
        // Picks the first laid-out row whose high-price label is shown.
        val high = pages[0].getRecyclerView().kids().first { it.findViewById<View>(R.id.highPiceView)?.isShown == true }
        assertEquals(1, high.findViewById<TextView>(R.id.readTextView).lineCount) // the read count on a 高价 row stays on one line
        h.view!!.findViewById<View>(R.id.menuImageView).performClick()
        assertEquals(View.VISIBLE, h.view!!.findViewById<View>(R.id.selectLayout).visibility)
        // Lets the opened selector lay out its title list before its third child is tapped.
        pump()
        // Child 2 is the third title, so the pager is expected to move to item 2.
        h.view!!.findViewById<RecyclerView>(R.id.titlerecyclerview).getChildAt(2).performClick()
        assertEquals(2, h.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, h.view!!.findViewById<View>(R.id.selectLayout).visibility)
        // Finds the page by its CATEGORYID argument rather than by position.
        val life = frag<ArticleFragment>(h.childFragmentManager).first { it.arguments!!.getInt("CATEGORYID") == 2 }
        waitUntil("category page") { "十分钟学会三道家常菜" in rows(life) }
        assertTrue("0.30元/阅读" in rows(life)) // a price of 0 falls back to the page's price
        life.getRecyclerView().getChildAt(0).performClick()
        // The first row of that page carries article id 2 in the started intent.
        assertEquals(2, startedOf(ArticleDetailActivity::class.java).getIntExtra("ARTICLEID", 0))
    }

    /**
     * Uses two accounts. The first shares an article that a friend reads. The second binds the
     * first as its teacher. The counters are then read signed in as the first account.
     */
    @Test
    fun homeCountersShowEarningsAndApprentices() {
        login()
        // Keeps the first account's user id, which the second account binds to.
        val me = ApiRepository.getUserJson().blockingFirst().data!!.user_id
        URL(shareLink(1)).readText() // a friend reads the shared article
        // Keeps the first account's token so it can be restored after the second login replaces
        // it.
        val master = AppConfig.token
        login()
        // The second account names the first account's id as its teacher.
        ApiRepository.bindTeacher(me.toString()).blockingFirst()
        AppConfig.token = master
        val h = home()
        waitUntil("counters") { h.view!!.findViewById<TextView>(R.id.number2View).text == "1" }
        // Lets any later counter updates run before all four counters are read together.
        pump(1500)
        fun n(id: Int) = h.view!!.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("1.3000", "1", "1", "1.3000"), listOf(n(R.id.number1View), n(R.id.number2View), n(R.id.number3View), n(R.id.number4View)))
    }

    @Test
    fun homeShortcutsOpenTheirScreensAndAskForLogin() {
        AppConfig.token = ""
        val v = home().view!!
        // Each tap must start the given activity; startedOf fails by timeout otherwise.
        fun tap(id: Int, cls: Class<out Activity>) { v.findViewById<View>(id).performClick(); startedOf(cls) }
        // While signed out, export and the first two shortcuts go to the login screen, while
        // rankings and search open directly.
        tap(R.id.exportArticleView, LoginActivity::class.java)
        tap(R.id.m1Layout, LoginActivity::class.java)
        tap(R.id.m2Layout, LoginActivity::class.java)
        tap(R.id.seniorityLayout, Seniority2Activity::class.java)
        tap(R.id.searchView, ArticleSearchActivity::class.java)
        login()
        // After login, the same export shortcut opens the publish screen instead of login.
        tap(R.id.exportArticleView, PublishActivity::class.java)
        tap(R.id.m4Layout, WalletActivity::class.java)
        tap(R.id.m3Layout, ApprenticeListActivity::class.java)
    }

    @Test
    fun readArticleAndToggleCollect() {
        login()
        val a = detail(1)
        assertEquals("城市夜跑成新风尚", a.findViewById<TextView>(R.id.articleTitleView).text)
        // The body is loaded as data with a base URL, not by URL, so its text can be searched.
        assertTrue(shadowOf(a.findViewById<WebView>(R.id.contentWebView)).lastLoadDataWithBaseURL.data.contains("夜跑"))
        waitUntil("recommended") { "十分钟学会三道家常菜" in texts(a.window.decorView) }
        // "+0.30" comes from the MONEY extra that detail passes.
        assertTrue("+0.30元/位→" in texts(a.window.decorView))
        val more = { a.findViewById<RecyclerView>(R.id.recyclerview).kids() }
        // Waits until a bound row shows a non-zero amount, so the recipe row read below has been
        // bound after another row.
        waitUntil("a row bound after it with another amount") { more().any { r -> texts(r).any { it.startsWith("分享阅读0.") } } }
        val row = more().first { "十分钟学会三道家常菜" in texts(it) }
        // The recipe row shows an amount of 0, and tapping it passes MONEY "0" on to the next
        // detail screen.
        assertTrue("分享阅读0元/位" in texts(row))
        row.findViewById<View>(R.id.rootLayout).performClick()
        assertEquals("0", startedOf(ArticleDetailActivity::class.java).getStringExtra("MONEY"))
        // The floating image is added after loading, so it may not exist at first. Its parent view
        // takes the click.
        waitUntil("floating image") { a.findViewById<View>(R.id.cView) != null }
        (a.findViewById<View>(R.id.cView).parent as View).performClick()
        // The floating image opens the article's page on the local server in WebActivity.
        assertEquals("http://127.0.0.1:${server.port()}/a/1", startedOf(com.jalvinor.ui.web.WebActivity::class.java).getStringExtra("url"))
        val star = a.findViewById<View>(R.id.colloctView)
        star.performClick()
        // isSelected flips only after the server answers, so the test waits on it instead of
        // checking right after the click.
        waitUntil("collected") { star.isSelected }
        assertEquals("收藏成功", toast())
        // The server's collect list on page 1 then holds exactly article 1.
        assertEquals(listOf(1), ApiRepository.getCollectList(1).blockingFirst().data!!.map { it.article_id })
        star.performClick()
        waitUntil("uncollected") { !star.isSelected }
        assertEquals("已取消收藏", toast())
    }

    /** Taps the guide's highlight over [target], as a finger would. */
    private fun tapGuide(a: Activity, target: View) {
        // The decor view is cast so the guide overlay can be found among its direct children.
        val d = a.window.decorView as ViewGroup
        // Takes the last direct child whose class name contains "Guide", so the most recently
        // added overlay wins.
        val guide = d.kids().last { it.javaClass.name.contains("Guide") }
        val t = IntArray(2).also { target.getLocationInWindow(it) }
        val g = IntArray(2).also { guide.getLocationInWindow(it) }
        // Turns the target's centre from window coordinates into coordinates inside the guide. For
        // example, a 200x80 target at (40, 300) with the guide at (0, 24) gives x = 40 − 0 + 100 =
        // 140 and y = 300 − 24 + 40 = 316. Only ACTION_UP is sent, with zero times and meta state.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, t[0] - g[0] + target.width / 2f, t[1] - g[1] + target.height / 2f, 0))
    }

    @Test
    fun guidesLeadFromTheListToTheShareSheet() {
        // Signed out, so the guide's final share step leads to login.
        AppConfig.token = ""
        val h = home()
        val list = frag<ArticleFragment>(h.childFragmentManager)[0]
        waitUntil("rows") { "城市夜跑成新风尚" in rows(list) }
        list.view!!.findViewById<View>(R.id.guideImageView).performClick()
        // Lets the guide overlay show before it is tapped.
        pump()
        // Child 1 is the second laid-out row. Tapping the guide over it opens article 1 with flag
        // 1.
        tapGuide(h.activity!!, list.getRecyclerView().getChildAt(1))
        val open = startedOf(ArticleDetailActivity::class.java)
        assertEquals(listOf(1, 1), listOf(open.getIntExtra("ARTICLEID", 0), open.getIntExtra("flag", 0)))
        // Launches detail from the exact started intent, so the flag extra carries the guide onto
        // this screen.
        val a = launch(ArticleDetailActivity::class.java, open)
        pump()
        tapGuide(a, a.findViewById(R.id.shareImageLayout))
        // the main screen's own timed dialogs may open after the sheet: look for the sheet among all
        val sheet = { ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.wcLayout)?.isShown == true } }
        waitUntil("share sheet") { sheet() != null }
        sheet()!!.findViewById<View>(R.id.friendLayout).performClick()
        startedOf(LoginActivity::class.java) // sharing asks a signed-out user to log in
    }

    /**
     * Article 5 plays as video, with the web view gone. Article 4 loads its own page by URL.
     */
    @Test
    fun articleBodyFollowsContentType() {
        val video = detail(5)
        assertEquals(View.VISIBLE, video.findViewById<JzvdStd>(R.id.videoplayer).visibility)
        assertEquals(View.GONE, video.findViewById<View>(R.id.contentWebView).visibility)
        val link = detail(4)
        assertTrue(shadowOf(link.findViewById<WebView>(R.id.contentWebView)).lastLoadedUrl.endsWith("/a/4"))
    }

    /**
     * One test covers the whole share path: the share sheet builds the ShareBean, reading the link
     * credits the sharer, and ShareActivity hands the share off either with or without a matching
     * WeChat screen.
     */
    @Test
    fun shareArticleForRewardCreditsTheSharer() {
        installWeChat()
        login()
        val a = detail(1)
        settle()
        // Opens the share sheet, checks the tapped button's label, taps it, and returns the
        // ShareBean that ShareActivity was started with.
        fun shareTo(button: Int): ShareBean {
            a.findViewById<View>(R.id.shareImageLayout).performClick()
            waitUntil("share sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(listOf(if (button == R.id.wcLayout) "微信好友" else "朋友圈"), texts(ShadowDialog.getLatestDialog().findViewById(button)))
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            return startedOf(ShareActivity::class.java).getSerializableExtra("ShareBean") as ShareBean
        }
        // Builds a fresh ShareActivity for each call, so each hand-off starts from a newly created
        // screen.
        fun openShare(bean: ShareBean) = Robolectric.buildActivity(ShareActivity::class.java, Intent(getApplication(), ShareActivity::class.java).putExtra("ShareBean", bean)).setup()
        val bean = shareTo(R.id.wcLayout)
        assertEquals("wechat_friend", bean.platform)
        assertEquals("城市夜跑成新风尚", bean.shareTitle)
        // A read of the shared link credits the sharer. Income becomes "0.30", the MONEY the
        // screen was opened with.
        URL(bean.shareLink).readText()
        assertEquals("0.30", ApiRepository.getUserJson().blockingFirst().count_income)
        // no WeChat screen takes the share: ShareActivity falls back to sending "title\nlink" to ShareImgUI
        openShare(bean)
        val text = started("fallback") { it.component?.className == "com.tencent.mm.ui.tools.ShareImgUI" }
        assertEquals("城市夜跑成新风尚\n${bean.shareLink}", text.getStringExtra(Intent.EXTRA_TEXT))
        // WeChat takes the share: the article's title and link go to its package; coming back closes the screen
        weChatTakesShares()
        // Checks that the send intent targets the WeChat package with the title as subject and
        // text ending in a newline plus the link.
        fun handedToWeChat(bean: ShareBean) = openShare(bean).also {
            val sent = started("share") { it.action == Intent.ACTION_SEND }
            assertEquals(listOf("com.tencent.mm", "城市夜跑成新风尚"), listOf(sent.`package`, sent.getStringExtra(Intent.EXTRA_SUBJECT)))
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n" + bean.shareLink))
        }
        val share = handedToWeChat(bean)
        // Request code 1 with RESULT_CANCELED and no data must not close the screen.
        shadowOf(share.get()).callOnActivityResult(1, Activity.RESULT_CANCELED, null) // a share screen that returns no data
        assertFalse(share.get().isFinishing)
        // Only the pause and resume that follow close it.
        share.pause().resume()
        assertTrue(share.get().isFinishing)
        // The moments button gives platform "wechat_moments" and goes through the same hand-off.
        assertEquals("wechat_moments", shareTo(R.id.friendLayout).also { handedToWeChat(it) }.platform)
    }

    @Test
    fun shareDispatchCopiesOrOffersPluginDownload() {
        // WeChat is not installed here, so the WeChat share button prompts for an install instead
        // of sharing.
        login()
        val a = detail(3)
        settle()
        // without WeChat installed: the install prompt, "是" opens the download link
        a.findViewById<View>(R.id.wcShareView).performClick()
        waitUntil("prompt") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue("需要安装微信才可以正常分享文章，是否下载安装？" in dialogTexts())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button starts an ACTION_VIEW whose data ends with "/static/wechat.apk".
        assertTrue(started("download") { it.action == Intent.ACTION_VIEW }.dataString!!.endsWith("/static/wechat.apk"))
        a.findViewById<View>(R.id.shareImageLayout).performClick()
        // Waits until the sheet's copy option is shown before tapping it.
        waitUntil("share sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.copyLayout)?.visibility == View.VISIBLE }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyLayout).performClick()
        waitUntil("copied") { toast() == "微信号已复制" }
        val clip = (getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // The clipboard holds article 3's title, a newline, then its link.
        assertTrue(clip.startsWith("理财入门：如何攒下第一笔钱\nhttp://"))
    }

    @Test
    fun searchArticlesByWord() {
        val a = launch(ArticleSearchActivity::class.java)
        search(a, "理财")
        // The search icon is shown once a word has been submitted.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.searchImageView).visibility)
        waitUntil("results") { "理财入门：如何攒下第一笔钱" in rows(articleList(a)) }
        // Results are filtered by the word, so the running article is absent.
        assertFalse("城市夜跑成新风尚" in rows(articleList(a)))
    }

    @Test
    fun rankingsShowHotAndPeriodLists() {
        val a = launch(Seniority2Activity::class.java)
        // The hot list loads first and shows article 4.
        waitUntil("hot") { "作家专栏：写给二十岁的自己" in texts(a.window.decorView) }
        assertTrue(listOf("热门", "日榜", "周榜", "月榜").all { it in texts(a.window.decorView) })
        // Tab 1 is the second tab, the day list.
        a.findViewById<com.jalvinor.base.tablayout.TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The period lists are child fragments of the first SeniorityFragment.
        val pages = frag<com.jalvinor.ui.ui.fragment.SeniorityFragment>(a.supportFragmentManager).first().childFragmentManager
        // Several list pages may exist, so any one showing the day list's article counts.
        waitUntil("day list") { frag<ArticleFragment>(pages).any { "城市夜跑成新风尚" in rows(it) } }
        val day = frag<ArticleFragment>(pages).first { "城市夜跑成新风尚" in rows(it) }
        assertFalse("十分钟学会三道家常菜" in rows(day))
    }

    @Test
    fun importArticleByLink() {
        login()
        val a = launch(PublishActivity::class.java)
        // The explanation page is loaded as data into the web view; the test waits until it
        // mentions "导入".
        waitUntil("explain") { shadowOf(a.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL?.data?.contains("导入") == true }
        assertFalse(a.findViewById<EditText>(R.id.inputTextView).hint.contains("【达中APP】"))
        // An empty field is rejected on the spot with a toast.
        a.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("链接不能为空,请先输入链接!", toast())
        // A fresh suffix from newPhone makes the link new to the server on every run.
        a.findViewById<EditText>(R.id.inputTextView).setText("https://mp.example.com/s/" + newPhone())
        a.findViewById<View>(R.id.submitButton).performClick()
        assertEquals("正在导入文章", toast())
        waitUntil("result") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue("导入成功，可在“我的投稿”中查看" in dialogTexts())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        startedOf(ContributeActivity::class.java)
        // Sending the same link again is reported as a duplicate.
        a.findViewById<View>(R.id.submitButton).performClick()
        waitUntil("duplicate") { toast() == "该文章已经导入过了" }
    }

    @Test
    fun contributionsListSearchAndDelete() {
        login()
        val url = "https://mp.example.com/s/" + newPhone()
        // The contribution is created through the API, not the UI, before the list opens.
        ApiRepository.submitArticleUrl(url, 1).blockingFirst()
        val a = launch(ContributeActivity::class.java)
        waitUntil("contribution") { "导入的文章：$url" in rows(articleList(a)) }
        a.findViewById<View>(R.id.searchView).performClick()
        // Relaunches search from the intent the contribution screen started, so whatever extras it
        // set carry over.
        val s = launch(ArticleSearchActivity::class.java, startedOf(ArticleSearchActivity::class.java))
        // Searches by the link's last 11 characters, the part unique to this run.
        search(s, url.takeLast(11))
        waitUntil("my search") { "导入的文章：$url" in rows(articleList(s)) }
        // Deleting the only row must leave the list empty.
        deleteFirstRow(articleList(a))
        waitUntil("deleted") { toast() == "删除成功" && rows(articleList(a)).isEmpty() }
    }

    @Test
    fun collectionListAndDelete() {
        login()
        // The collection is made through the API before its list is opened.
        ApiRepository.collectArticle(3).blockingFirst()
        val a = launch(ColloctListActivity::class.java)
        waitUntil("collection") { "理财入门：如何攒下第一笔钱" in rows(articleList(a)) }
        deleteFirstRow(articleList(a))
        waitUntil("deleted") { toast() == "已取消收藏" && rows(articleList(a)).isEmpty() }
        // The server list is empty too, not only the screen.
        assertTrue(ApiRepository.getCollectList(1).blockingFirst().data!!.isEmpty())
    }

    private fun deleteFirstRow(f: ArticleFragment) {
        // Long-click returns true only when a listener consumed it.
        assertTrue(f.getRecyclerView().getChildAt(0).findViewById<View>(R.id.rootLayout).performLongClick()) // consumed: no click on release
        // The long-click opens a dialog whose delete option removes the row.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteView).performClick()
    }
}
