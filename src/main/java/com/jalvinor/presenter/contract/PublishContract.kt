/*
 * Drives a view that shows explanatory text and the result of importing an article. fetchExplain
 * loads the text and importArticle submits an article URL. Both subscribe on the io scheduler,
 * observe on the main thread and report errors through onFailure. fetchExplain casts its result to
 * PublishModle and shows its explain field. importArticle shows a toast up front, and on success
 * hides loading and shows the server's message from the base model.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.PublishModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface PublishContract {
    interface PublishView : BaseView {
        fun showExplain(explain: String?)
        fun showResultMessage(msg: String?)
    }

    class PublishPresenter(private val view: PublishView) :
        BasePresenter(view) {
        fun fetchExplain() {
            ApiRepository.instance.publish.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverExplain(data as PublishModle)
                    }

                    fun deliverExplain(publish: PublishModle) {
                        if (hasView()) {
                            // explain is forwarded without a null check; the view method accepts
                            // null.
                            view.showExplain(publish.explain)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view.onFailure(code, msg)
                        }
                    }
                })
        }

        /**
         * url and articleType are passed to submitArticleUrl unchanged.
         */
        fun importArticle(url: String, articleType: Int) {
            if (hasView()) {
                // The toast is shown before the request is subscribed; this method makes no
                // showLoading call.
                view.showToast("正在导入文章")
            }
            ApiRepository.instance.submitArticleUrl(url, articleType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    // No cast is made here: only the msg field of BaseModle is read, so any
                    // response subtype is accepted.
                    override fun onSuccess(data: BaseModle) {
                        if (hasView()) {
                            view.hideLoading()
                            view.showResultMessage(data.msg)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view.onFailure(code, msg)
                        }
                    }
                })
        }
    }
}
