/*
 * Handles a sign-in screen by loading sign info and by performing the sign-in. SignPresenter runs
 * both ApiRepository calls on io and delivers results on the main thread, always guarded by
 * hasView. loadSignInfo casts its result to SignModle and passes it to showSign, while signIn
 * forwards only the response msg.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.SignModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能：签到
 */
interface SignContract {

    /**
     * showFailure serves only signIn errors; loadSignInfo errors go to onFailure instead.
     */
    interface SignView : BaseView {
        fun showSign(sign: SignModle)
        fun showSignInResult(message: String?)
        fun showFailure(message: String?)
    }

    class SignPresenter(private val view: SignView) : BasePresenter(view) {

        fun loadSignInfo() {
            ApiRepository.instance.signInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // The signInfo stream must emit a SignModle, or this cast throws
                        // ClassCastException.
                        handleSign(modle as SignModle)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }

        /**
         * The cast happens in onSuccess before this call, so a wrong model type fails before
         * hasView is ever consulted.
         */
        private fun handleSign(sign: SignModle) {
            if (hasView()) view.showSign(sign)
        }

        fun signIn() {
            // Only the msg of the sign-in response is used, and it is shown through
            // showSignInResult.
            ApiRepository.instance.signIn()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        if (hasView()) view.showSignInResult(modle.msg)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        // The error code is dropped here, and only errMsg reaches showFailure.
                        if (hasView()) view.showFailure(errMsg)
                    }
                })
        }
    }
}
