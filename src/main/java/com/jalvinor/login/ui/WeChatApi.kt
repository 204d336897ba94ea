/*
 * Lazily builds one Retrofit WeChatService through RetrofitHelper and exposes the OAuth code
 * exchange and user-info calls.
 */
package com.jalvinor.login.ui

import com.jalvinor.base.BaseApplication
import com.jalvinor.login.presenter.api.LoginService
import com.jalvinor.utils.net.RetrofitHelper

object WeChatApi {

    private var service: WeChatService? = null

    var baseUrl = "https://api.weixin.qq.com/sns/"

    /**
     * Double-checked creation under a class lock. Because the service is cached, changing baseUrl
     * after the first call has no effect.
     */
    private fun getService(): WeChatService {
        if (service == null) {
            synchronized(LoginService::class.java) {
                if (service == null) {
                    service = RetrofitHelper.instance.createRetrofit(BaseApplication.context, baseUrl)
                            .create(WeChatService::class.java)
                }
            }
        }
        return service!!
    }

    /**
     * grant_type is fixed to authorization_code, the OAuth code exchange.
     */
    fun getAccessToken(appid: String, secret: String, code: String) = getService().getOpenid(appid, secret, code, "authorization_code")

    fun getUserInfo(access_token: String, openid: String) = getService().userinfo(access_token, openid)



}
