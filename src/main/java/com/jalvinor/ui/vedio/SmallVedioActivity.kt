/*
 * Shows a vertical feed with one video per screen. It starts with the article passed in the
 * launching intent, then fills with more articles from a paged request. initView wires the
 * RecyclerView, the snap helper and the adapter, and initData builds the first row and starts the
 * first load, so initView must run first or the lateinit adapter throws. Refresh and load-more
 * both call loadArticles, and the loadingMore and page fields set just before each call decide
 * which page is asked for and whether results append or replace. When scrolling stops, the snapped
 * row's video starts.
 */
package com.jalvinor.ui.vedio

import android.content.Context
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.PagerSnapHelper
import android.view.View
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.app.StatusBarUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_small_vedio.*

class SmallVedioActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Id of the article from the intent; loadArticles skips this id so the header row is not
    // listed twice.
    private var articleId = 0
    // True for the first load and for load-more, false for refresh; both callbacks in loadArticles
    // read it.
    private var loadingMore = false
    override fun createPresenter(): Nothing? {
        return null
    }

    private lateinit var adapter: SmallVedioDetailAdapter
    // At first it holds only headerBean, and initData hands this same list to the adapter.
    private var articleList = arrayListOf<SmallVedioBean>()

    // Page to request next; it comes from the intent, is reset to 1 on refresh, and goes up for
    // load-more and back down when a load fails.
    private var page = 1
    override fun getLayoutId() = R.layout.activity_small_vedio

    private var headerBean: SmallVedioBean = SmallVedioBean()

    override fun initView() {
        StatusBarUtils.setTranslucentStatus(this)
        StatusBarUtils.setDarkStatusBar(this)
        swiperefreshlayout.setOnRefreshListener(this)
        adapter = SmallVedioDetailAdapter()
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerview)
        this.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recyclerview.layoutManager = this.layoutManager
        recyclerview.adapter = adapter
        adapter.setOnLoadMoreListener(this, recyclerview)


        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // All videos are released before the snapped row's player starts, so the
                    // previous row stops; if no view is snapped, nothing starts.
                    val view = snapHelper.findSnapView(layoutManager)
                    Jzvd.releaseAllVideos()
                    view?.findViewById<SmallVedioPlay>(R.id.samllVedioPlay)?.startVideo()
                }
            }
        })

        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    private lateinit var snapHelper: PagerSnapHelper
    private lateinit var layoutManager: LinearLayoutManager
    override fun initData() {
        // A missing extra gives page 0.
        page = intent.getIntExtra("mPage", 0)
        val article_id = intent.getIntExtra("article_id", 0)
        articleId = article_id
        val picture = intent.getStringExtra("picture")
        val title = intent.getStringExtra("title")
        headerBean.id = article_id
        headerBean.picture = picture
        headerBean.title = title
        // The intent's article is always the first row and is shown before any request returns.
        articleList.add(headerBean)
        adapter.setNewData(articleList)

        // Set so the first result is appended after the header row instead of replacing it.
        loadingMore = true
        loadArticles()
    }

    fun loadArticles() {
        ApiRepository.getArticles(77, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : BaseObserver<ArticleModle>() {
                override fun onSuccess(o: ArticleModle) {
                    swiperefreshlayout.isRefreshing = false
                    val articles = o.data as ArrayList<ArticleBean>
                    val list = arrayListOf<SmallVedioBean>()
                    for (article in articles) {
                        // Example: with articleId 5 and a page holding ids 4, 5 and 6, only 4 and
                        // 6 are added.
                        if (articleId != article.article_id) {
                            var bean = SmallVedioBean()
                            bean.id = article.article_id
                            bean.picture = article.cover_picture!!
                            bean.title = article.title!!
                            list.add(bean)
                        }
                    }

                    // Append for the first load and load-more; replace on refresh. An empty page
                    // ends load-more.
                    if (loadingMore) {
                        adapter.addData(list)
                        // The end check uses the unfiltered page, so a page whose only article had
                        // the header id still counts as non-empty.
                        if (articles.isEmpty()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
                    } else {
                        // A refresh replaces every row, including the header row built in
                        // initData.
                        adapter.setNewData(list)
                    }

                }

                // The list stays as it was; the refresh indicator stops and a failed load-more steps
                // its page back.
                override fun onError(code: Int, msg: String?) {
                    swiperefreshlayout.isRefreshing = false
                    // The first load also has loadingMore set, so a failed first load lowers the
                    // page too; example: started at page 3, it drops to 2, and the next load-more
                    // asks for 3 again.
                    if (loadingMore) page -= 1
                }
            })
    }

    companion object Launcher {
        /**
         * Writes the extras under the same keys that initData reads back.
         */
        fun start(context: Context, page: Int, articleId: Int?, picture: String?, title: String?) {
            var intent = Intent(context, SmallVedioActivity::class.java)
            intent.putExtra("mPage", page)
            intent.putExtra("article_id", articleId)
            intent.putExtra("picture", picture)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }


    override fun onRefresh() {
        page = 1
        loadingMore = false
        loadArticles()
    }

    override fun onLoadMoreRequested() {
        // The page goes up before the request, and onError lowers it again if the request fails.
        page += 1
        loadingMore = true
        loadArticles()
    }

    override fun onPause() {
        super.onPause()
        // Stops any playing video when the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}
