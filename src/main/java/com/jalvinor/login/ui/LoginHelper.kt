/*
 * Process-wide helper that gates actions behind login and carries out WeChat sign-in. A single
 * lazily created instance subscribes to LoginStatusBean events on RxBus when it is constructed. It
 * keeps at most one pending ActionListener, which is fired and dropped when a login, cancel or
 * logout event arrives. Login state is whether AppConfig.token is non-empty. WeChat sign-in runs
 * as a chain: handleWxCode exchanges the code for an access token, fetches the profile and submits
 * it to the server, and the response stores the token and posts a WeChat-login event.
 */
package com.jalvinor.login.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.LoginStore
import com.jalvinor.login.presenter.api.LoginApi
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.login.ui.callback.ActionListener
import com.jalvinor.login.ui.modle.WCModle
import com.jalvinor.login.ui.ui.LoginActivity
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginHelper private constructor() {

    /**
     * Only one pending callback exists; each checkLogin variant replaces whatever was stored
     * before.
     */
    private var loginCallBack: ActionListener? = null

    /**
     * Sent with every WeChat login request; it starts as "0" until a caller sets it.
     */
    var inviterId: String

    /**
     *  是否需要绑定手机号
     */
    var needBindMobile = false
    val isNeedBindMobile get() = needBindMobile

    companion object {
        /**
         * Synchronized lazy creation yields one instance, so the RxBus subscription in init is
         * made only once.
         */
        val instance: LoginHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LoginHelper() }
    }

    init {
        subscribeLoginStatus()
        inviterId = "0"
    }

    /**
     * 获取登陆状态
     */
    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(AppConfig.token)
    }
    @get:JvmName("loggedIn") val isLoggedIn get() = isLoggedIn()

    /**
     * @Description : 检查登陆状态
     */
    fun checkLogin(context: Context): Boolean {
        if (!isLoggedIn()) {
            LoginActivity.start(context, 0)
        }
        return isLoggedIn()
    }

    /**
     * @Description : 检查登陆状态,执行后续的操作
     */
    fun checkLogin(context: Context, loginCallBack: ActionListener) = checkLoginWithCallBack(context, loginCallBack)
    fun checkLoginWithCallBack(context: Context, loginCallBack: ActionListener): Boolean {
        this.loginCallBack = loginCallBack
        if (!isLoggedIn()) {
            LoginActivity.start(context, 0)
        } else {
            // When the user is already logged in, onPrimary runs at once but the callback stays
            // stored, so a later login or logout event still reaches it.
            if (this.loginCallBack != null) this.loginCallBack?.onPrimary()
        }
        return isLoggedIn()
    }

    /**
     * @Description : 检查登陆状态
     */
    fun checkLoginWithCode(context: Context, requestCode: Int, loginCallBack: ActionListener): Boolean {
        this.loginCallBack = loginCallBack
        if (!isLoggedIn()) {
            // requestCode is passed to LoginActivity.start; checkLogin and checkLoginWithCallBack
            // always pass 0.
            LoginActivity.start(context, requestCode)
        } else {
            if (this.loginCallBack != null) this.loginCallBack?.onPrimary()
        }
        return isLoggedIn()
    }

    /**
     * @Description : 微信登陆
     */
    fun loginWithWeChat() {

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "demo_wx_login"

        // This only sends the request; the chain continues when a code is handed to handleWxCode.
        BaseApplication.wxApi.sendReq(req)
    }

    /**
     * @Description : 获取微信用户的access_token
     */
    @SuppressLint("CheckResult")
    fun handleWxCode(code: String) {
        // An empty code stops the chain before any network call. There is no observeOn, so
        // onAccessToken and the rest of the chain run on the io thread, and errors are only
        // logged.
        if (TextUtils.isEmpty(code)) return
        WeChatApi.getAccessToken(AppConfig.appId, AppConfig.appSecret, code)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    onAccessToken(it)
                }, { Logger.logException(it) })
    }

    /**
     * @Description : 获取微信用户信息
     */
    private fun onAccessToken(modle: WCModle) {
        Logger.i("opendid : ${modle.openid}")
        try {
            // A null access_token or openid throws at the !! operator, and the empty catch ends
            // the chain silently.
            fetchWxUserInfo(modle.access_token!!, modle.openid!!)
        } catch (e: Exception) {
        }
    }


    /**
     * @Description : 获取微信用户信息
     */
    @SuppressLint("CheckResult")
    fun fetchWxUserInfo(token: String, openId: String) {
        WeChatApi.getUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it != null) {
                        try {
                            // A null headimgurl or nickname throws at the !! operator and produces
                            // a toast instead of a login.
                            wxLogin(it.headimgurl!!, it.nickname!!, it.sex.toString(), openId)
                        } catch (e: Exception) {
                            Toast.makeText(BaseApplication.context, "获取微信用户信息失败：", Toast.LENGTH_LONG).show()
                        }
                    }
                }, { Logger.logException(it) })
    }

    /**
     * @Description : 微信登陆
     */
    fun wxLogin(headimgurl: String, nickname: String, sex: String, openid: String) {
        LoginApi.loginByWechat(headimgurl, nickname, sex, openid, inviterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseModle>() {
                    override fun onSuccess(modle: BaseModle) {

                        handleLogin(modle as LoginModle)
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_LONG).show()
                    }

                })
    }

    /**
     * @Description : 保持登陆后的数据
     */
    private fun handleLogin(modle: LoginModle) {
       // Binding is required only when the user has no bound mobile and the server forces it. For
       // example, is_bind_mobile 0 with must_bind_mobile 1 gives true, while must_bind_mobile 0
       // gives false whatever the binding.
       needBindMobile = modle.is_bind_mobile <= 0 && modle.must_bind_mobile == 1
        AppConfig.token = modle.token ?: ""
        LoginStore.setToken(AppConfig.token)

        // handleLoginStatus has no branch for wcLogin_Success_Code, so this event leaves
        // loginCallBack as it is.
        RxBus.post(LoginStatusBean(LoginStatusBean.wcLogin_Success_Code))

    }

    @SuppressLint("CheckResult")
    private fun subscribeLoginStatus() {
        RxBus.toObservable(LoginStatusBean::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleLoginStatus(it) }
    }

    private fun handleLoginStatus(bean: LoginStatusBean) {
        // Each handled code fires the pending callback at most once and then clears it. Codes
        // without a branch are ignored.
        when (bean.mCode) {
            LoginStatusBean.Login_Success_Code -> {
                Logger.i("监听到登录成功")
                loginCallBack?.onPrimary()
                loginCallBack = null
            }
            LoginStatusBean.Login_Success_Cancle -> {
                Logger.i("监听到登录取消")
                loginCallBack?.onSecondary()
                loginCallBack = null
            }
            LoginStatusBean.Logout_Success_Code -> {
                Logger.i("监听到退出登录成功")
                loginCallBack?.onSecondary()
                loginCallBack = null
            }
        }
    }



}
