/*
 * Loads card lists and claims vouchers for a card screen. loadCards routes the type "center" to
 * loadCenterCards, which calls getCards, while any other type goes to getCardByType. Both paths
 * deliver the reply's data, which may be null, to showCards on the main thread. claimVoucher
 * reports the server message and then notifies the view.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.CardModle
import com.jalvinor.presenter.modle.bean.CardBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface CardContract {


    interface View2 : BaseView {
        /**
         * 显示名片列表
         */
        fun showCards(cards: List<CardBean>?)

        /**
         * 领取代金券回调
         */
        fun onVoucherClaimed()
    }

    class Presenter(v: View2) : BasePresenter(v) {
        private val view: View2 = v

        fun loadCards(type: String) {
            // Only the exact string "center" skips the typed endpoint; a different case such as
            // "Center" goes to getCardByType.
            if (type == "center") {
                loadCenterCards()
                return
            }
            ApiRepository.instance.getCardByType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CardModle>() {
                    override fun onSuccess(o: CardModle) {
                        // o.data may be null and is passed as it is, so showCards must accept a
                        // null list.
                        if (hasView()) view.showCards(o.data)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        /**
         * This is public, so callers can reach the untyped endpoint directly without the "center"
         * branch.
         */
        fun loadCenterCards() {
            ApiRepository.instance.getCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CardModle>() {
                    override fun onSuccess(o: CardModle) {
                        if (hasView()) view.showCards(o.data)
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }

        fun claimVoucher(id: Int) {
            ApiRepository.instance.claimVoucher(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    // The message is shown before onVoucherClaimed, so the view
                    // can react after the user is told.
                    override fun onSuccess(o: BaseModle) {
                        // When hasView() is false at reply time, neither the message nor the
                        // callback reaches the view.
                        if (hasView()) {
                            view.showMessage(o.msg)
                            view.onVoucherClaimed()
                        }
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (hasView()) view.onFailure(code, msg)
                    }
                })
        }
    }

}
