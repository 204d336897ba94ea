/*
 * Builds the login and registration requests. Each function collects named Params, signs them with
 * ParamSigner, and encodes the result with AppConfig.signKey through RequestSigner. The encoded
 * string is passed as the single content query parameter of the matching LoginService call. Calls
 * that act for a logged-in user also pass AppConfig.token as a header. The Retrofit service is
 * created lazily on first use against AppConfig.apiBaseUrl and then reused. If no service is
 * available, each function returns an Observable that emits one default-constructed model, which
 * subscribers such as BaseObserver then judge by its status.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.params.ParamSigner
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle
import com.jalvinor.utils.data.Param
import com.jalvinor.utils.request.sign.RequestSigner
import com.jalvinor.utils.net.RetrofitHelper

import io.reactivex.Observable

/**
 * register sends pid under the key is_gymnasiums, and both register and resetPassword send the
 * same password again as confirm_password.
 */
object LoginApi {
    /**
     * Returns the object itself, so LoginApi.instance and LoginApi name the same singleton.
     */
    val instance get() = this
    /**
     * Null until the first getService call, and assigned only inside the synchronized block.
     */
    private var service: LoginService ?= null

    /**
     * Double-checked creation: the outer check skips the lock once the service exists, and the
     * inner check stops two threads that both saw null from each building a service. The lock is
     * taken on the LoginService class object.
     */
    private fun getService(): LoginService? {
        if (service == null) {
            synchronized(LoginService::class.java) {
                if (service == null) {
                    service = RetrofitHelper.instance.createRetrofit(BaseApplication.context, AppConfig.apiBaseUrl).create(LoginService::class.java)
                }
            }
        }

        return service
    }

    /** *
     * 登录
     *@param mobile  手机号
     * @param verification_code 验证码 */
    fun loginByCode(mobile: String,
                verification_code: String): Observable<LoginModle> = getService()?.verificationLogin(
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                        Param("mobile", mobile),
                        Param("verification_code", verification_code)
                )), AppConfig.signKey
            )
    ) ?: Observable.just(LoginModle())

    /** * 绑定用户主动手机号注册
     * @param mobile 手机号
     * @param verification_code 验证码 */
    fun bindMobile(mobile: String,
                   verification_code: String): Observable<BaseModle> = getService()?.bindMobile(

            AppConfig.token,
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                        Param("mobile", mobile),
                        Param("verification_code", verification_code)
                )), AppConfig.signKey
            )

    ) ?: Observable.just(BaseModle())

    /** *
     * 获取手机注册验证码
     * @param mobile 手机号
     * @param type  服务器需要的标识 */
    fun requestCode(mobile: String, type:String): Observable<BaseModle> = getService()?.getRegisterCode(
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                        Param("mobile", mobile),
                        Param("type", type)
                )), AppConfig.signKey
            )
    ) ?: Observable.just(BaseModle())

    /** *
     * 手机注册验证码
     * @param mobile 手机号
     * @param code   验证码
     * @param password 密码
     * @param pid 邀请码
     */
    fun register(mobile: String, code: String, password: String, pid: String): Observable<BaseModle> = getService()?.verifyRegister(
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                        Param("mobile", mobile),
                        Param("verification_code", code),
                        Param("password", password),
                        Param("is_gymnasiums", pid),
                        Param("confirm_password", password)
                )), AppConfig.signKey
            )
    ) ?: Observable.just(BaseModle())

    /** *
     * 重置密码
     * @param mobile 手机号
     * @param code 验证码
     * @param password 密码 */

    fun resetPassword(mobile: String, code: String, password: String): Observable<BaseModle> = getService()?.retrievePassword(
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                        Param("mobile", mobile),
                        Param("verification_code", code),
                        Param("password", password),
                        Param("confirm_password", password)
                )), AppConfig.signKey
            )
    ) ?: Observable.just(BaseModle())

    /**
     * 微信登录
     * @param headimgurl 微信头像
     * @param nickname 微信昵称
     * @param sex 性别
     * @param openid 微信唯一标示
     * @param pid 父id
     */

    fun loginByWechat(
        headimgurl: String,
        nickname: String,
        sex: String,
        openid: String,
        pid: String
    ): Observable<LoginModle> = getService()?.wxLogin(
            AppConfig.token,
            RequestSigner.encode(
                ParamSigner.sign(arrayListOf(
                    Param("headimgurl", headimgurl),
                    Param("nickname", nickname),
                    Param("sex", sex),
                    Param("pid", pid),
                    Param("openid", openid)
                )), AppConfig.signKey
            )
    ) ?: Observable.just(LoginModle())

    /**
     * Sends only the token header plus a content parameter that is still produced by signing and
     * encoding an empty parameter list.
     */
    fun logout(): Observable<BaseModle> = getService()?.logout(
        AppConfig.token,
        RequestSigner.encode(
            ParamSigner.sign(arrayListOf()),
            AppConfig.signKey
        )
    ) ?: Observable.just(BaseModle())
}
