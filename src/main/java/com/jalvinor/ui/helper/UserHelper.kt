package com.jalvinor.ui.helper

/**
 * One shared instance. Fields start as empty strings, and only userId can never be null.
 */
class UserHelper private constructor() {

    companion object {
        val instances by lazy {
            UserHelper()
        }
        val instance get() = instances
        @JvmName("instancesOf") fun getInstances() = instances
    }

    var userId = ""
    var wechatNickName: String? = ""
    var userAvatar: String? = ""
}
