/*
 * Keeps app-wide settings as mutable fields of one shared singleton; each var starts empty, zero
 * or false, except isEnabled (true) and sharePrice, which init sets to "0.2".
 */
package com.jalvinor.base.config

object AppConfig {
    val instance get() = this
    var apiBaseUrl : String =""
    var fallbackBaseUrl : String =""
    var signKey : String =""
    var channel : Int =0
    var token : String =""
    var appName : String =""
    var appLogoId : Int =0
    var sessionKey : String =""
    var sharePrice : String =""
    var loggable : Boolean = false
    var isEnabled : Boolean = true
    var timeout : Int = 0
    var retryCount : Int =0
    val AppAuthorities : String = "com.jalvinor.ui.fileprovider"

    val appId : String = "YOUR_APP_ID"


    val appSecret : String = "YOUR_APP_SECRET"

    init {
        sharePrice = "0.2"
    }
}
