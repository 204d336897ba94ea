/*
 * Loads the progress archive and shows it inside a loading state. fetchProgressArchive calls
 * showLoading before subscribing to getProgressArtive. On the main thread it then casts the result
 * to ProgressArtiveModle, shows it and hides the loading indicator. On error it only calls
 * onFailure. View calls go through a nullable field with safe calls, guarded by hasView().
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ProgressArtiveModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ProgressArchiveContract {
    interface ProgressArchiveView : BaseView {
        fun showProgressArchive(progress: ProgressArtiveModle)
    }

    /**
     * The view is also held in a separate nullable field.
     */
    class ProgressArchivePresenter(v: ProgressArchiveView) : BasePresenter(v) {
        /**
         * Assigned from the constructor argument and never set to null in this class.
         */
        private var view: ProgressArchiveView? = v
        fun fetchProgressArchive() {
            if (hasView()) {
                // showLoading runs on the calling thread, before the request is subscribed.
                view?.showLoading()
            }
            ApiRepository.instance.getProgressArtive().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        deliverProgressArchive(data as ProgressArtiveModle)
                    }

                    fun deliverProgressArchive(progr: ProgressArtiveModle) {
                        if (hasView()) {
                            view?.showProgressArchive(progr)
                            // hideLoading is called after the data is shown; the error path below
                            // calls only onFailure.
                            view?.hideLoading()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) {
                            view?.onFailure(code, msg)
                        }
                    }
                })
        }
    }
}
