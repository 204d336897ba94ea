package com.jalvinor.ui.helper

/**
 * One shared instance. Fields start as empty strings, and only userName can never be null.
 */
class UserHelper private constructor() {

    companion object {
        val instances by lazy {
            UserHelper()
        }
    }

    var userName = ""
    var userPhone: String? = ""
    var userAvatar: String? = ""
}
