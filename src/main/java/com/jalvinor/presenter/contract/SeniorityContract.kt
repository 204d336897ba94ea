/*
 * Fetches seniority data for a given type and shows the full SeniorityModle. fetchSeniority passes
 * type to getSeniority, subscribes on the io scheduler and observes on the main thread. Success is
 * cast and sent to showSeniority, and errors go to onFailure, each only while hasView() is true.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.SeniorityModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface SeniorityContract {
    interface SeniorityView : BaseView {
        fun showSeniority(seniority: SeniorityModle)
    }

    class SeniorityPresenter(private val view: SeniorityView) : BasePresenter(view) {
        /**
         * type is passed to getSeniority unchanged, with no check in this class.
         */
        fun fetchSeniority(type: String) {
            ApiRepository.instance.getSeniority(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        // The cast requires getSeniority to emit a SeniorityModle.
                        deliverSeniority(data as SeniorityModle)
                    }

                    fun deliverSeniority(seniority: SeniorityModle) {
                        if (hasView()) {
                            view.showSeniority(seniority)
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
