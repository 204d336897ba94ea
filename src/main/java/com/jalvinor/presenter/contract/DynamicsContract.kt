/*
 * Pairs a view that shows a list of UserItemBean with a presenter that loads it. fetchDynamics
 * subscribes to ApiRepository's dynamics request, casts the emitted BaseModle to DynamicsModle on
 * the main thread and passes its data list to showDynamics. Failures go to the view's onFailure
 * with their code and message. Every view call is made only while hasView() returns true.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.DynamicsModle
import com.jalvinor.presenter.modle.bean.UserItemBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface DynamicsContract {
    interface DynamicsView : BaseView {
        /**
         * The parameter accepts null, and the presenter passes DynamicsModle.data through without
         * checking it.
         */
        fun showDynamics(recommends: List<UserItemBean>?)
    }

    class DynamicsPresenter(private val view: DynamicsView) : BasePresenter(view) {
        fun fetchDynamics(type: Int) {
            // Work runs on the io scheduler with delivery on the main thread; type is passed to
            // getDynamics unchanged.
            ApiRepository.instance.getDynamics(type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        // The cast requires getDynamics to emit a DynamicsModle; any other
                        // BaseModle subtype would throw here instead of reaching onError.
                        deliverDynamics(data as DynamicsModle)
                    }

                    fun deliverDynamics(dynamics: DynamicsModle) {
                        if (hasView()) {
                            view.showDynamics(dynamics.data)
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
