/*
 * Event object posted on RxBus to announce login, cancel, logout or WeChat login; the constructor
 * code is copied into mCode, which listeners switch on.
 */
package com.jalvinor.login.presenter.modle.bean

class LoginStatusBean (private val code: Int){
    companion object {
        /**
         * 登陆成功的code
         */
        const val Login_Success_Code = 1

        /**
         * 登陆取消的code
         */
        const val Login_Success_Cancle = 2

        /**
         * 退出登录成功的code
         */
        const val Logout_Success_Code = 3

        /**
         * 微信登陆的code
         */
        const val wcLogin_Success_Code = 4

    }

    var mCode = 0

    init {

        mCode = code

    }

}
