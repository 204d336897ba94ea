/*
 * Drives registration and password reset. The presenter requests verification codes and registers
 * or resets a password through LoginApi, subscribing on an io thread and handling results on the
 * main thread. Success ends in RegisterView.showSuccess and failure in onFailure, each only while
 * hasView() holds. A successful code request starts a 60-second countdown that ticks every second;
 * it is stored in countDownTimer, and cancelCountdown stops and clears it.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.utils.log.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RegisterContract {
    interface RegisterView : BaseView {
        /**
         * @Description : 获取验证码倒计时
         */
        fun updateCountdown(seconds: Long)

        /**
         * @Description : 重置倒计时
         */
        fun resetCountdown()

        /**
         * @Description : 成功
         */
        fun showSuccess()
    }

    class RegisterPresenter(private val v: RegisterView) : BasePresenter(v) {

        /**
         * Non-null only while a countdown runs. It gates startCountdown and is reset by
         * cancelCountdown, including the call from onFinish.
         */
        private var countDownTimer: CountDownTimer? = null

        /**
         * @Description : 获取验证码
         */
        fun sendVerifyCode(mobile: String, type: Int) {
            v.showLoading()
            LoginApi.requestCode(mobile, type.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(modle: BaseModle) {
                            v.hideLoading()
                            // The countdown begins only on a successful code request.
                            startCountdown()
                        }

                        override fun onError(code: Int, msg: String?) {
                            v.hideLoading()
                            Logger.d("验证码获取失败 : $msg")
                            if (hasView()) v.onFailure(code, msg)
                        }

                    })

        }


        /**
         * @Description : 注册
         */
        fun register(mobile: String, code: String, password: String, pid: String) {
            // Results reach the view only through showSuccess or onFailure; this call does not
            // touch the loading indicator.
            LoginApi.register(mobile, code, password, pid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(modle: BaseModle) {
                            Logger.i("注册成功")
                            if (hasView()) v.showSuccess()
                        }

                        override fun onError(code: Int, msg: String?) {
                            Logger.d("注册失败：$msg")
                            if (hasView()) v.onFailure(code, msg)
                        }

                    })
        }

        /**
         * @Description : 找回密码
         */
        fun resetPassword(mobile: String, code: String, password: String) {
            // This shares showSuccess with register, so the view cannot tell from the callback
            // which of the two operations finished.
            LoginApi.resetPassword(mobile, code, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        override fun onSuccess(modle: BaseModle) {
                           Logger.i("找回密码成功")
                            if(hasView()) v.showSuccess()
                        }

                        override fun onError(code: Int, msg: String?) {
                            Logger.d("找回密码失败：$msg")
                            if (hasView()) v.onFailure(code, msg)
                        }

                    })
        }

        /**
         * @Description : 开始倒计时
         */
        private fun startCountdown() {
            // Returning early keeps a running countdown intact, so a repeat code request does not
            // reset it to 60 seconds.
            if (countDownTimer != null) return

            countDownTimer = object : CountDownTimer(60000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Logger.d("手机验证倒计时: $millisUntilFinished")
                    // Seconds come from truncating division, so 1,999 ms left reports 1.
                    if (hasView()) v.updateCountdown(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    Logger.d("倒计时结束")
                    if (hasView()) v.resetCountdown()
                    // Clearing the field after finishing allows a fresh countdown on the next code
                    // request.
                    cancelCountdown()
                }
            }

            countDownTimer?.start()

        }

        /**
         * @Description : 取消倒计时
         */
        fun cancelCountdown() {
            // Repeated calls do nothing once the field is null.
            if (countDownTimer != null) {
                countDownTimer?.cancel();
                countDownTimer = null;
            }
        }

    }
}
