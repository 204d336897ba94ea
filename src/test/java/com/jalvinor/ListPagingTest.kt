/*
 * Exercises BaseRecyclerViewFragment paging on live lists and the search field's empty check. It
 * also binds adapters by hand to check reused rows. The list tests read the adapter's data list,
 * not the laid-out rows, so every loaded item counts even when off screen. Scrolling to the last
 * adapter position and running the clock is what makes a list ask for its next page. The expected
 * titles and counts come from the server's article set, with page size 10.
 */
package com.jalvinor

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.config.AppConfig
import com.jalvinor.presenter.modle.ContestModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleSearchActivity
import com.jalvinor.ui.ui.WalletActivity
import com.jalvinor.ui.ui.adapter.ArticleMoreAdapter
import com.jalvinor.ui.ui.adapter.ContestAdapter
import com.jalvinor.ui.ui.fragment.ArticleFragment
import com.jalvinor.ui.ui.fragment.HomeFragment
import com.jalvinor.ui.ui.fragment.RevenueDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** BaseRecyclerViewFragment's paging and refresh, the search screen's empty-field check, and rows reused by the lists. */
class ListPagingTest : AppTest() {

    /**
     * BaseQuickAdapter's data holds only the items. Headers and the loading row are excluded: an
     * income list showing a header plus 11 rows has itemCount 12 but data size 11.
     */
    private fun data(f: BaseRecyclerViewFragment) = (f.getRecyclerView().adapter as BaseQuickAdapter<*, *>).data
    /**
     * Valid only for lists of ArticleBean.
     */
    private fun titles(f: BaseRecyclerViewFragment) = data(f).map { (it as ArticleBean).title }
    private fun scrollTo(f: BaseRecyclerViewFragment, end: Boolean) {
        // itemCount includes extra rows such as the loading row, so the end position is the very
        // last adapter row.
        f.getRecyclerView().scrollToPosition(if (end) f.getRecyclerView().adapter!!.itemCount - 1 else 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    /** Like waitUntil, but lets the clock run so the lists lay out as on a device. */
    private fun frames(what: String, done: () -> Boolean) = waitUntil(what) {
        // Each poll advances the clock by 20 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done()
    }
    /**
     * Page 1 of the all-articles list, in server order.
     */
    private val firstPage = listOf("城市夜跑成新风尚", "理财入门：如何攒下第一笔钱", "十分钟学会三道家常菜", "作家专栏：写给二十岁的自己",
            "早睡早起的五个小习惯", "周末带娃去哪儿玩", "地铁新线路本月开通", "阳台种菜入门", "春季赏花好去处", "旧衣服改造小妙招")

    /** The Home tab's first list (all articles, page size 10), showing page 1. */
    private fun homeList(): ArticleFragment {
        // Runs signed out, so the Home list is the public one.
        AppConfig.token = ""
        val a = launch(MainActivity::class.java)
        val list = fragmentOf<ArticleFragment>(fragmentOf<HomeFragment>(a.supportFragmentManager).childFragmentManager)
        waitUntil("page 1") { titles(list) == firstPage }
        settle(800) // Home asks for its categories twice at start (initData, lazyLoad); let both land
        // Waits again in case the second category load replaced the rows.
        waitUntil("page 1 settled") { titles(list) == firstPage }
        return list
    }

    @Test
    fun loadMoreAppendsTheNextPageAndAnEmptyPageWrapsToTheFirst() {
        val list = homeList()
        scrollTo(list, true)
        // Page 2 adds the last two articles, making 12 items in total.
        frames("page 2") { titles(list) == firstPage + "图书馆夜读活动启动" + "一周家庭收纳计划" }
        val shown = mutableListOf<Int>() // row counts each time the rows are replaced
        // Registered after page 2, so only later replacements are recorded. The onChanged callback
        // fires when the whole data set is replaced.
        list.getRecyclerView().adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { shown += data(list).size }
        })
        // Scrolling to the end again requests an empty page 3. The list then starts over from page
        // 1, recording a size of 10.
        scrollTo(list, true)
        frames("page 1 again") { 10 in shown }
    }

    @Test
    fun pullToRefreshLoadsPageOneAndReplacesTheRows() {
        val list = homeList()
        scrollTo(list, true)
        // Two full loads give 10 + 2 = 12 items.
        frames("page 2") { data(list).size == 12 }
        scrollTo(list, false)
        list.onRefresh() // the pull-down, at the top of the list
        // A refresh also resets the page counter to 1.
        frames("refreshed") { titles(list) == firstPage && list.getPage() == 1 }
    }

    @Test
    fun theEndOfTheListStopsLoadMore() {
        login()
        val link = shareLink()
        repeat(10) { URL(link).readText() } // ten friend reads and the week's award: eleven income rows, page size 10
        val a = launch(WalletActivity::class.java)
        // Takes the income list whose TYPE argument is "0".
        val all = a.supportFragmentManager.fragments.filterIsInstance<RevenueDetailFragment>().first { it.arguments!!.getString("TYPE") == "0" }
        waitUntil("page 1") { data(all).size == 10 }
        scrollTo(all, true)
        // The second page holds the 11th row only.
        frames("page 2") { data(all).size == 11 }
        scrollTo(all, true)
        frames("end") { all.getRecyclerView().adapter!!.itemCount == 12 } // header and eleven rows, no loading row
        scrollTo(all, true)
        settle(300)
        assertEquals(11, data(all).size)
        // After two loaded pages the counter reads 3, and a further scroll changes neither the
        // rows nor the counter.
        assertEquals(3, all.getPage())
    }

    @Test
    fun anEmptySearchFieldIsRejectedWithoutARequest() {
        val a = launch(ArticleSearchActivity::class.java)
        // Opened with an empty field, the screen already shows the prompt.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        val edit = a.findViewById<EditText>(R.id.searchEditText)
        // A field of only spaces counts as empty.
        edit.setText("   ")
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        val list = a.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>().first()
        settle(300)
        // No rows load, so no search result reached the list.
        assertEquals(0, data(list).size)
    }

    @Test
    fun aRowReusedAfterAHiddenOneShowsAgain() {
        // A bare activity provides the parent and context needed to inflate the rows.
        val parent = FrameLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Binds the hidden item and then the real row into the same holder, as a recycled view
        // would be, and returns the given views' visibility after the second bind.
        fun <T> shown(adapter: BaseQuickAdapter<T, BaseViewHolder>, hidden: T, row: T, vararg ids: Int): List<Int> {
            adapter.setNewData(mutableListOf(hidden, row))
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, 0)
            adapter.onBindViewHolder(holder, 1)
            return ids.map { holder.getView<View>(it).visibility }
        }
        // A default ArticleBean is bound first. The row bound after it must show rootLayout again.
        assertEquals(listOf(View.VISIBLE), shown(ArticleMoreAdapter(), ArticleBean(),
                ArticleBean().apply { article_id = 2; money_view_user = "0.30" }, R.id.rootLayout))
        // A contest row with a money value shows rootLayout and hides nodataLayout after an empty
        // item used the same holder.
        assertEquals(listOf(View.VISIBLE, View.GONE), shown(ContestAdapter(), ContestModle.ListBean(),
                ContestModle.ListBean().apply { money = "1.00" }, R.id.rootLayout, R.id.nodataLayout))
    }
}
