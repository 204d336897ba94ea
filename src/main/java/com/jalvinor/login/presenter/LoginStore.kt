/*
 * Keeps login values in SharedPreferences through SharedPrefUtils under the keys TOKEN, PASSWORD
 * and MOBILE. Each property is read fresh from storage on every access and comes back as an empty
 * string when its key is absent. mobile is read-only here. The @JvmName functions expose the same
 * setters and getter to Java callers under different names.
 */
package com.jalvinor.login.presenter

import com.jalvinor.base.BaseApplication
import com.jalvinor.utils.data.SharedPrefUtils

/**
 * 登录SharedPreferences存储
 */
object LoginStore {
    val instance get() = this

    var token: String?
        get() = SharedPrefUtils.get(BaseApplication.context, "TOKEN", "") as String
        set(value) {
            SharedPrefUtils.put(BaseApplication.context, "TOKEN", value!!)
        }

    var password: String
        get() = SharedPrefUtils.get(BaseApplication.context, "PASSWORD", "") as String
        set(value) {
            SharedPrefUtils.put(BaseApplication.context, "PASSWORD", value)
        }

    val mobile: String
        get() = SharedPrefUtils.get(BaseApplication.context, "MOBILE", "") as String

    @JvmName("putToken") fun setToken(value: String?) { token = value }
    @JvmName("putPassword") fun setPassword(value: String) { password = value }
    @JvmName("mobileOf") fun getMobile() = mobile
}
