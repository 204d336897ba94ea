package com.jalvinor.ui.helper

/**
 * One shared instance. Fields start as empty strings, and only userId can never be null.
 */
class UserHelper private constructor() {

    companion object {
        val instance by lazy {
            UserHelper()
        }
    }

    var userId = ""
    var wechatNickName: String? = ""
    var userAvatar: String? = ""
}
