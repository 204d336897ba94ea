/*
 * Lists short-video articles in a two-column grid and opens the full-screen video screen when a
 * cell is tapped. The TYPE argument and the category id from the arguments decide which presenter
 * request loadData makes. Results come back through showArticles and showPage, which fill the base
 * class's list and page. From initData until onDestroy, the fragment listens on the event bus for
 * login-status events and refreshes on one status code.
 */
package com.jalvinor.ui.vedio

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvinor.base.BaseRecyclerViewFragment
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.contract.ArticleListContract
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SmallVedioFragment : BaseRecyclerViewFragment(), ArticleListContract.View2 {
    companion object FragmentFactory {
        /**
         * newInstance writes no TYPE argument, so fragments built here take the category branch of
         * loadData.
         */
        fun newInstance(categoryId: Int, articleType: Int): SmallVedioFragment {
            val fragment = SmallVedioFragment()
            val bundle = Bundle()
            bundle.putInt("CATEGORYID", categoryId)
            bundle.putInt("ARTICE_TYPE", articleType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var categoryId = 0
    private var disposable: Disposable? = null
    private var articleType = 0
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return setupRecyclerView()
    }

    override fun createPresenter(): BasePresenter? {
        return this.createPresenterImpl()
    }

    /**
     * Overwritten in initData by the TYPE argument, which is null when that argument is absent.
     */
    private var type: String? = ""
    /**
     * Only the SEARCH branch reads this; while it is null, that branch reports a failure instead
     * of searching.
     */
    private var searchKeyword: String? = null


    private lateinit var mAdapter: SmallVedioAdapter

    protected fun setupRecyclerView(): SmallVedioAdapter {
        // Two columns per row.
        setLayoutManager(GridLayoutManager(activity, 2))
        mAdapter = SmallVedioAdapter()
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view!!.id == R.id.rootLayout) {
                    var item = mAdapter.getItem(position)
                    if (item != null) {
                        // Passes the fragment's current page, which the activity uses as the page
                        // of its first request.
                        SmallVedioActivity.Launcher.start(
                            activity!!, page,
                            item.article_id, item.cover_picture, item.title
                        )
                    }
                }
            }

        })
        return mAdapter
    }

    protected fun createPresenterImpl(): ArticleListContract.Presenter {
        return ArticleListContract.Presenter(this)
    }


    override fun initData() {
        categoryId = arguments!!.getInt("CATEGORYID")
        articleType = arguments!!.getInt("ARTICE_TYPE")
        Logger.debug("categordyId " + categoryId)
        type = arguments?.getString("TYPE")
        // A category id of zero or less loads at once, and positive ids wait for lazyLoad.
        // Example: 0 goes on to loadArticleList with category 0, while -1 reaches the else branch
        // and returns without a request.
        if (categoryId <= 0) {
            loadData()
        }
        // Kept until the fragment is destroyed.
        disposable = RxBus.toObservable(LoginStatusBean::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(o: Any) {
                    onLoginStatus(o as LoginStatusBean)
                }
            })
    }

    protected fun onLoginStatus(bean: LoginStatusBean) {
        // Any other code is ignored.
        if (bean.mCode == 99) {
            onRefresh()
        }
    }

    override fun lazyLoad() {
        onRefresh()
    }

    override fun showPage(pageNumber: Int) {
        // Stores the page number the presenter reports, so the next loadData asks for that page.
        page = pageNumber
    }

    override fun loadData() {
        val articlePresenter = presenter as ArticleListContract.Presenter?
        when (type) {
            "day", "week", "month" -> {
                // type is non-null inside this branch, so the !! cannot throw.
                articlePresenter?.loadByType(type!!, page)
                return
            }
            "SEARCH" -> {
                if (searchKeyword == null || TextUtils.isEmpty(searchKeyword)) {
                    this.onFailure(1005, getString(R.string.search_nothing))
                } else {
                    articlePresenter?.filterArticles(searchKeyword!!, page)
                }
                return
            }
            "CONTRIBUTE" -> {
                articlePresenter?.loadContributions(page)
                return
            }
            else -> {
                // Negative ids never load.
                if (categoryId < 0) return
                Logger.info("获取文章列表" + categoryId)
                articlePresenter?.loadArticleList(categoryId, page, 9)
                return
            }
        }
    }

    override fun showArticles(list: ArrayList<ArticleBean>) {
        setListData(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Ends the login-status subscription made in initData before the base class tears down.
        disposable?.dispose()
        super.onDestroy()
    }
}
