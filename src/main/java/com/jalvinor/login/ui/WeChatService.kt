/*
 * Retrofit calls relative to the base URL set through WeChatApi. The sign-in code becomes
 * access_token and openid, and those two then fetch the profile. Both answers map into WCModle.
 */
package com.jalvinor.login.ui

import com.jalvinor.login.ui.modle.WCModle
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The two WeChat OAuth calls of the sign-in.
 */
interface WeChatService {

    @GET("oauth2/access_token")
    fun getOpenid(@Query("appid") appid: String, @Query("secret") secret: String,
                  @Query("code") code: String, @Query("grant_type") grant_type: String): Observable<WCModle>

    @GET("userinfo")
    fun userinfo(@Query("access_token") access_token: String, @Query("openid") openid: String): Observable<WCModle>
}
