/*
 * Loads paged article lists from six ApiRepository endpoints and sends the replies through
 * handleArticles. handleArticles fills per-item display fields before calling View2.showArticles.
 * Requests run on the io scheduler and reply on the main thread. Only loadArticleList reports the
 * page number, and each loader decides the deleteType that handleArticles copies onto every item.
 * handleArticles also writes each item's amount into AppConfig.instance.sharePrice, which is
 * shared state outside the presenter.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ArticleModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleListContract {


    interface View2 : BaseView {

        /**
         * 显示page
         */
        fun showPage(page: Int)

        /**
         * 显示文章笔记
         */
        fun showArticles(articles: ArrayList<ArticleBean>)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        val view: View2 = v

        /**
         *  获取笔记
         */
        fun loadArticleList(categoryId: Int, page: Int, deleteType: Int) {
            ApiRepository.instance.getArticles(categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        if (hasView()) {
                            // The page number reaches the view before the articles, so it is
                            // already set when the list arrives.
                            view.showPage(o.page)
                            handleArticles(o, deleteType)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun searchArticles(word: String, page: Int) {
            ApiRepository.instance.searchArticles(word, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        // deleteType 0 gives every item delete state 0 and the text item type;
                        // filterArticles and loadByType do the same.
                        handleArticles(o, 0)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun filterArticles(word: String, page: Int) {
            ApiRepository.instance.searchArticlesList(word, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        handleArticles(o, 0)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun loadByType(type: String, page: Int) {
            ApiRepository.instance.getArticlesByType(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        handleArticles(o, 0)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun loadContributions(page: Int) {
            ApiRepository.instance.getContributeList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        // Items get delete type 101 here and 100 in loadCollectedArticles; neither
                        // is 9, so both stay text items.
                        handleArticles(o, 101)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun loadCollectedArticles(page: Int) {
            ApiRepository.instance.getCollectList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleModle>() {
                    override fun onSuccess(o: ArticleModle) {
                        handleArticles(o, 100)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun handleArticles(modle: ArticleModle, deleteType: Int) {
            // The items are changed in place, so the same list object reaches showArticles.
            val list = modle.data as ArrayList<ArticleBean>
            // Category highPrice_TYPE picks the g_ fields and any other category picks the a_
            // fields. For example, g_title "X" with g_money "5" gives activeMoney "X:5".
            // activeType is true when the chosen type flag is non-zero.
            list.forEach {
                //收益
                it.activeMoney =
                    if (it.category_id == ArticleBean.highPrice_TYPE) "${modle.g_title}:${modle.g_money}" else "${modle.a_title}:${modle.a_money}"
                //点击活动
                it.activeType =
                    if (it.category_id == ArticleBean.highPrice_TYPE) modle.g_type != 0 else (modle.a_type != 0)
                // Both raw flags are copied whatever the item's category.
                it.g_type = modle.g_type
                it.a_type = modle.a_type

                it.money_view_user =
                    when (it.money_view_user.toDouble() <= 0) {
                        true -> modle.money
                        false -> it.money_view_user
                    }
                // This is rewritten per item, so afterwards sharePrice holds the last item's
                // amount; an empty list leaves it unchanged.
                AppConfig.instance.sharePrice = it.money_view_user

                //删除状态
                it.artice_type_del = deleteType
                //初始化 item 类型
                it.itemType = ArticleBean.ARTICLE_TEXT
                //如果是视频类型
                if (deleteType == 9)
                    // Only deleteType 9 sets ARTICLE_VEDIO; every other value keeps the
                    // ARTICLE_TEXT set just above.
                    it.itemType = ArticleBean.ARTICLE_VEDIO
            }
            // An empty list is sent too. On the search, filter, type, contribution and collection
            // paths, this is the only hasView check.
            if (hasView()) view.showArticles(list)
        }

    }


}
