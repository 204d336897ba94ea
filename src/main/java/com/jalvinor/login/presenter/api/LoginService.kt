package com.jalvinor.login.presenter.api

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.login.presenter.modle.LoginModle

import io.reactivex.Observable

import retrofit2.b.f
import retrofit2.b.i
import retrofit2.b.t

/**
 * 登录注册接口
 */

interface LoginService {
    @f(a = "web/login/verification_login?")
    fun verificationLogin(
            @t(a = "content") params: String
    ): Observable<LoginModle>


    @f(a = "web/register/code?")
    fun getRegisterCode(
            @t(a = "content") params: String
    ): Observable<BaseModle>

    @f(a = "web/register/verifyRegister?")
    fun verifyRegister(
            @t(a = "content") params: String
    ): Observable<BaseModle>


    @f(a = "web/Reset/retrieve_password")
    fun retrievePassword(
            @t(a = "content") params: String
    ): Observable<BaseModle>

    @f(a = "web/login/wx_login?")
    fun wxLogin(
            @i(a = "xytoken") xytoken: String,
            @t(a = "content") params: String
    ): Observable<LoginModle>

    @f(a = "web/user/bind_mobile?")
    fun bindMobile(
        @i(a = "xytoken") xytoken: String,
        @t(a = "content") params: String
    ): Observable<BaseModle>

    @f(a = "web/login/logout")
    fun logout(
        @i(a = "xytoken") xytoken: String,
        @t(a = "content") params: String
    ):Observable<BaseModle>
}
