/*
 * Forwards each line from the OkHttp logging interceptor to Logger, prefixed with "message : ".
 */
package com.jalvinor.utils.net

import com.jalvinor.utils.log.Logger
import okhttp3.logging.HttpLoggingInterceptor

object LogPrinter : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.log("message : $message")
    }
}
