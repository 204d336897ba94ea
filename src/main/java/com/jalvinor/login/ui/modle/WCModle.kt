/*
 * One class serves both answers, so each call fills its own fields and leaves the others null or
 * zero.
 */
package com.jalvinor.login.ui.modle

/**
 * WeChat OAuth answers: oauth2/access_token (access_token, openid) and userinfo (headimgurl,
 * nickname, sex).
 */
class WCModle {
    var access_token: String? = null
    var openid: String? = null
    var headimgurl: String? = null
    var nickname: String? = null
    var sex: Int = 0
}
