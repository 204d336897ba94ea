/*
 * Fetches contest data and runs its activity_explain text through WebViewHelper.formatContent. It
 * then hands the whole model to the view on the main thread, and errors go to onFailure.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.image.WebViewHelper
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ContestModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ContestContract {

    interface View2 : BaseView {
        fun showContest(contest: ContestModle)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun loadContest() {
            ApiRepository.instance.getContest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ContestModle>() {
                    override fun onSuccess(o: ContestModle) {
                        if (hasView()) {
                            // The formatted text replaces the field on the model itself, so
                            // showContest receives the processed explanation. A null
                            // activity_explain throws at the !! before the view is called.
                            o.activity_explain = WebViewHelper.instance.formatContent(o.activity_explain!!)
                            view.showContest(o)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }
}
