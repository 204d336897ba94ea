package com.jalvinor.base.config

/**
 * Process-wide mutable settings, shared by every caller; each var starts empty, zero or false
 * until assigned.
 */
object AppConfig {
    val instance get() = this
    var userToken : String =""
    var userId : String =""
    var nickname : String =""
    var channel : Int =0
    var avatarUrl : String =""
    var phoneNumber : String =""
    var platform : Int =0
    var sessionKey : String =""
    var versionName : String =""
    var loggable : Boolean = false
    var isEnabled : Boolean = true
    var timeout : Int = 0
    var retryCount : Int =0
    val AppLogoID : Int get() = platform
    val AppAuthorities : String = "com.jalvinor.ui.fileprovider"

    val appId : String = "YOUR_APP_ID"


    val appSecret : String = "YOUR_APP_SECRET"

    /**
     * Runs once, on first access to the object, replacing the empty default.
     */
    init {
        versionName = "0.2"
    }
}
typealias GlobalConfig = AppConfig
