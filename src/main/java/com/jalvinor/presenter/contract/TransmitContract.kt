/*
 * Requests forwarding data and shows it, wrapping the request in the view's loading indicator.
 * TransmitPresenter.transmit calls showLoading before subscribing. Each outcome then calls
 * hideLoading: on success after showTransmit, and on error before onFailure.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.TransmitModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能：转发
 */
interface TransmitContract {

    interface TransmitView : BaseView {
        fun showTransmit(transmit: TransmitModle)
    }

    class TransmitPresenter(private val view: TransmitView) : BasePresenter(view) {

        fun transmit() {
            // If the view is gone by the time the response arrives, hideLoading is skipped along
            // with the result.
            if (hasView()) view.showLoading()
            ApiRepository.instance.transmit
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // The transmit stream has to emit a TransmitModle, otherwise this cast
                        // throws.
                        handleTransmit(modle as TransmitModle)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) {
                            view.hideLoading()
                            view.onFailure(errCode, errMsg)
                        }
                    }
                })
        }

        private fun handleTransmit(transmitModle: TransmitModle) {
            if (hasView()) {
                view.showTransmit(transmitModle)
                view.hideLoading()
            }
        }
    }
}
