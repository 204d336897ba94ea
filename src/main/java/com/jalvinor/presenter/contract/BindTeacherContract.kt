/*
 * Sends a bind-teacher request for one id and reports the outcome to a view. TeacherPresenter
 * subscribes to the ApiRepository call on the io scheduler and observes on the Android main
 * thread. It routes a success message to showBindResult and an error to onFailure. Both callbacks
 * check hasView first, so nothing is delivered once the view is gone.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能：绑定老师
 */
interface BindTeacherContract {

    interface TeacherView : BaseView {
        fun showBindResult(message: String?)
    }

    class TeacherPresenter(private val view: TeacherView) : BasePresenter(view) {

        /**
         * teacheId is forwarded unchanged to ApiRepository.bindTeacher. No check for an empty or blank id
         * happens here.
         */
        fun bindTeacher(teacheId: String) {
            ApiRepository.instance.bindTeacher(teacheId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // msg may be null, and showBindResult accepts a nullable String, so it is
                        // passed on as is.
                        if (hasView()) view.showBindResult(modle.msg)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }
    }
}
