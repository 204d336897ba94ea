/*
 * Drives the code-login screen. The presenter requests verification codes, logs in or binds a
 * mobile through LoginApi, subscribing on an io thread and handling results on the main thread.
 * Each call shows loading first, hides it on success or error, and reports failures to
 * LoginView.onFailure. A successful code request starts a 60-second countdown held in
 * countDownTimer; it ticks into updateCountdown and ends in resetCountdown. A successful login
 * stores the token and posts a login-success event on RxBus, which LoginHelper listens for.
 */
package com.jalvinor.login.presenter.contract

import android.os.CountDownTimer
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.base.mvp.BaseView
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface LoginContract {

    interface LoginView: BaseView {
        /**
         * @Description : 获取验证码倒计时
         */
        fun updateCountdown(seconds: Long)

        /**
         * @Description : 重置倒计时
         */
        fun resetCountdown()

        /**
         * @Description : 登陆成功
         */
        fun showSuccess()
    }

    class LoginPresenter(private val v: LoginView) : BasePresenter(v) {

        /**
         * Null when no countdown runs. startCountdown refuses to start while it is set, and
         * cancelCountdown clears it so the next code request can count again.
         */
        private var  countDownTimer: CountDownTimer? = null

        /**
         * @Description : 获取验证码
         */
        fun sendVerifyCode(mobile: String, type: Int) {
            v.showLoading()
            LoginApi.requestCode(mobile, type.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle> (){
                        override fun onSuccess(modle: BaseModle) {
                            v.hideLoading()
                            // The countdown starts only after the server accepts the code request,
                            // so a failed request never starts one.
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
         * @Description : 登陆
         */
        fun login(mobile: String, code: String) {
            v.showLoading()
            LoginApi.loginByCode(mobile, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle> (){
                        override fun onSuccess(modle: BaseModle) {
                            // The cast assumes loginByCode emits a LoginModle; any other BaseModle
                            // subclass throws ClassCastException here.
                            handleLogin(modle as LoginModle)
                        }

                        override fun onError(code: Int, msg: String?) {
                            v.hideLoading()
                            Logger.d("登陆失败 : $msg")
                            if (hasView()) v.onFailure(code, msg)
                        }

                    })
        }

        /**
         * The token goes into AppConfig first, where LoginHelper.isLoggedIn reads it, and then
         * into LoginStore; a null token is kept as empty, which isLoggedIn treats as logged out.
         * The RxBus post lets LoginHelper run and clear a pending callback. The view is updated
         * last, and only if hasView() holds.
         */
        private fun handleLogin(modle: LoginModle) {

            AppConfig.token = modle.token ?: ""
            LoginStore.setToken(AppConfig.token)

            RxBus.post(LoginStatusBean(LoginStatusBean.Login_Success_Code))

            if (hasView()) {
                v.showMessage(modle.msg)
                v.hideLoading()
                v.showSuccess()
            }
        }

        /**
         * @Description : 绑定手机号
         */
        fun bindMobile(mobile: String, code: String) {
            v.showLoading()
            LoginApi.bindMobile(mobile, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle> (){
                        override fun onSuccess(modle: BaseModle) {
                            if (hasView()) {
                                v.showMessage(modle.msg)
                                v.hideLoading()
                                v.showSuccess()
                            }
                        }

                        override fun onError(code: Int, msg: String?) {
                            v.hideLoading()
                            Logger.d("绑定手机号失败失败 : $msg")
                            if (hasView()) v.onFailure(code, msg)
                        }

                    })
        }

        /**
         * @Description : 开始倒计时
         */
        private fun startCountdown() {
            // A second successful code request during a running countdown keeps the existing timer
            // rather than restarting it from 60 seconds.
            if(countDownTimer != null) return

            countDownTimer = object : CountDownTimer(60000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    Logger.d("手机验证倒计时: $millisUntilFinished")
                    // Integer division truncates, so 59,400 ms left gives 59 seconds.
                    if (hasView()) v.updateCountdown(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    Logger.d("倒计时结束")
                    if (hasView()) v.resetCountdown()
                    // Clearing the field here lets the next successful code request create a new
                    // timer.
                    cancelCountdown()
                }
            }

            countDownTimer?.start()

        }

        /**
         * @Description : 取消倒计时
         */
        fun cancelCountdown() {
            // After the field is cleared, further calls do nothing, and cancel stops any further
            // onTick and onFinish callbacks.
            if (countDownTimer != null) {
                countDownTimer?.cancel()
                countDownTimer = null
            }
        }
    }
}
