/*
 * Defines the callbacks and presenter for an article detail screen. Each presenter method sends
 * one ApiRepository request on the io scheduler and receives the reply on the Android main thread.
 * It forwards the reply to View2 only while hasView() is true. loadDetail pushes the recommended
 * list, then the collect state, then the detail, and collectArticle and cancelCollect later change
 * that same state. loadShareLogo and loadSetContent run independently, and the code sets no order
 * among the calls.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.presenter.modle.SetContentModle
import com.jalvinor.presenter.modle.ShareLogoModle
import com.jalvinor.presenter.modle.bean.ArticleBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ArticleDetailContract {


    /**
     * Several parameters are nullable, so the view must cope with a missing detail, share content
     * or logo.
     */
    interface View2 : BaseView {

        /**
         * 显示详情
         */
        fun showArticleDetail(detail: ArticleDetailModle.ArticleDetailBean?)

        /**
         * 显示推荐文章
         */
        fun showArticleList(articles: List<ArticleBean>)

        /**
         * 显示分享内容
         */
        fun showContent(content: SetContentModle?)

        /**
         *  分享 LOGO
         */
        fun showShareLogo(shareLogo: ShareLogoModle?)

        /**
         * 显示收藏状态
         */
        fun showCollectState(collected: Boolean)
    }

    class Presenter(v: View2) : BasePresenter(v) {

        /**
         * This is the same object given to BasePresenter, kept with the View2 type so its methods
         * can be called without a cast.
         */
        val view: View2 = v

        var shareMoney = ""

        /**
         * 加载文章详情
         * @param id  文章id
         */
        fun loadDetail(id: Int) {
            // Only this request shows the loading indicator; success hides it, and the error path
            // reports through onFailure instead.
            if (hasView()) view.showLoading()
            ApiRepository.instance.getArticleDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ArticleDetailModle>() {
                    override fun onSuccess(o: ArticleDetailModle) {
                        if (hasView()) {
                            view.hideLoading()
                            // A null or empty list becomes a one-element list holding a default
                            // ArticleBean, so this path never hands showArticleList an empty list.
                            if (o.list.isNullOrEmpty()) {
                                view.showArticleList(listOf(ArticleBean()))
                            } else {
                                view.showArticleList(o.list!!)
                            }
                            // Only collect_type 1 shows as collected; 0, 2 or any other value
                            // shows as not collected.
                            view.showCollectState(o.collect_type == 1)
                            view.showArticleDetail(o.data)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        /**
         * The error callback is empty, so a failed request produces no view call at all.
         */
        fun loadShareLogo() {
            ApiRepository.instance.getShareLogo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ShareLogoModle>() {
                    override fun onSuccess(o: ShareLogoModle) {
                        if (hasView()) {
                            view.showShareLogo(o)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {

                    }
                })
        }

        /**
         * 收藏文章
         * @param  id   文章id
         */
        fun collectArticle(id: Int) {
            ApiRepository.instance.collectArticle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    // Success shows the server msg and then sets the state to true from the
                    // request alone, without reading the state back from the server.
                    override fun onSuccess(o: BaseModle) {
                        if (hasView()) {
                            view.showMessage(o.msg)
                            view.showCollectState(true)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        /**
         * 取消收藏
         * @param id 文章id
         */
        fun cancelCollect(id: Int) {
            ApiRepository.instance.deleteCollect(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    // This works like the success path of collectArticle, but sets the state to
                    // false.
                    override fun onSuccess(o: BaseModle) {
                        if (hasView()) {
                            view.showMessage(o.msg)
                            view.showCollectState(false)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun loadSetContent() {
            ApiRepository.instance.getSetContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<SetContentModle>() {
                    // The msg goes to showMessage first, and then the whole model, msg included,
                    // goes to showContent.
                    override fun onSuccess(o: SetContentModle) {
                        if (hasView()) {
                            view.showMessage(o.msg)
                            view.showContent(o)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }
}
