/*
 * Drives a red-packet feature: loading packet data, loading the money for a packet id, and
 * claiming an award. Each PacketPresenter method subscribes to an ApiRepository stream on the io
 * scheduler and observes on the main thread. On success the result is either cast to the expected
 * model or its msg is read, and every error goes to the view's onFailure. Every view call is
 * guarded by hasView.
 */
package com.jalvinor.presenter.contract

import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能：获取红包
 */
interface PacketContract {

    interface PacketView : BaseView {
        fun showPacket(packet: PacketModle)
        fun showMoney(money: String)
        fun showAwardMessage(message: String)
    }

    class PacketPresenter(private val view: PacketView) : BasePresenter(view) {

        fun loadPacket() {
            ApiRepository.instance.packets
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // The packets stream has to emit a PacketModle, otherwise this cast throws
                        // a ClassCastException before hasView is checked.
                        handlePacket(modle as PacketModle)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }

        private fun handlePacket(packet: PacketModle) {
            if (hasView()) view.showPacket(packet)
        }

        /**
         * id goes to getPacketResult unchanged; nothing here validates it.
         */
        fun loadMoney(id: Int) {
            ApiRepository.instance.getPacketResult(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        // The same cast rule applies here: getPacketResult must yield a
                        // PacketResultModle.
                        handleMoney(modle as PacketResultModle)
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }

        private fun handleMoney(packet: PacketResultModle) {
            if (hasView()) {
                // Only the money field of the result reaches the view.
                view.showMoney(packet.money)
            }
        }

        fun receiveAward() {
            ApiRepository.instance.receiveAward
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {
                        if (hasView()) {
                            // A null msg becomes an empty string, because showAwardMessage takes a
                            // non-null String.
                            view.showAwardMessage(modle.msg ?: "")
                        }
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        if (hasView()) view.onFailure(errCode, errMsg)
                    }
                })
        }
    }
}
