/*
 * Submits user feedback text together with the mobile number from LoginStore, and shows the
 * server's message as the result.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.presenter.api.ApiRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface FeedbackContract {

    interface View2 : BaseView {

        fun showFeedbackResult(result: String?)
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun submitFeedback(content: String) {
            // The mobile number is read from LoginStore.instance at call time and not stored in
            // the presenter; the first argument is fixed and only content varies per call.
            ApiRepository.instance.submitFeedback("", content, LoginStore.instance.mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(o: BaseModle) {
                        if (hasView()) {
                            // The server msg, which may be null, is what the view shows as the
                            // result.
                            view.showFeedbackResult(o.msg)
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }
}
