/*
 * Loads invite information and passes the InviteModle unchanged to the view. fetchInvite
 * subscribes to getInvite on the io scheduler, observes on the main thread, casts the result and
 * calls showInvite only while hasView() is true. Errors are forwarded to onFailure.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.InviteModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface InviteContract2 {
    interface InviteView : BaseView {
        /**
         * The parameter is non-null; the presenter passes the cast success payload directly.
         */
        fun showInvite(invite: InviteModle)
    }

    class InvitePresenter(private val view: InviteView) : BasePresenter(view) {
        fun fetchInvite() {
            ApiRepository.instance.getInvite().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(data: BaseModle) {
                        // The cast requires getInvite to emit an InviteModle.
                        deliverInvite(data as InviteModle)
                    }

                    fun deliverInvite(invite: InviteModle) {
                        if (hasView()) {
                            view.showInvite(invite)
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
