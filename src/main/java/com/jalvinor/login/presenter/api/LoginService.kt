/*
 * Retrofit interface for the login, registration code, registration, password reset, WeChat login,
 * mobile binding and logout endpoints, all GET requests relative to the base URL the Retrofit
 * instance was built with. Every method takes the signed, encoded string built in LoginApi as the
 * content query parameter, and the ones acting for a user add an xytoken header. Responses are
 * parsed into LoginModle or BaseModle and delivered as RxJava Observables.
 */
package com.jalvinor.login.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * 登录注册接口
 */

interface LoginService {
    @GET("web/login/verification_login?")
    fun verificationLogin(
            @Query("content") params: String
    ): Observable<LoginModle>


    @GET("web/register/code?")
    fun getRegisterCode(
            @Query("content") params: String
    ): Observable<BaseModle>

    @GET("web/register/verifyRegister?")
    fun verifyRegister(
            @Query("content") params: String
    ): Observable<BaseModle>


    @GET("web/Reset/retrieve_password")
    fun retrievePassword(
            @Query("content") params: String
    ): Observable<BaseModle>

    @GET("web/login/wx_login?")
    fun wxLogin(
            @Header("xytoken") xytoken: String,
            @Query("content") params: String
    ): Observable<LoginModle>

    @GET("web/user/bind_mobile?")
    fun bindMobile(
        @Header("xytoken") xytoken: String,
        @Query("content") params: String
    ): Observable<BaseModle>

    @GET("web/login/logout")
    fun logout(
        @Header("xytoken") xytoken: String,
        @Query("content") params: String
    ):Observable<BaseModle>
}
