/*
 * Every alias funnels into log, i or error, which check AppConfig.loggable on each call, so a
 * change to it takes effect at once. error keeps the stack trace.
 */
package com.jalvinor.utils.log

import android.util.Log
import com.jalvinor.base.config.AppConfig

/**
 * App log, written to android.util.Log only while AppConfig.loggable is on.
 */
object Logger {
    private const val TAG = "Logger"
    val instance get() = this

    fun isEnabled(): Boolean = AppConfig.loggable

    fun log(msg: Any?) {
        // A null message is logged as the text "null".
        if (isEnabled()) Log.d(TAG, msg.toString())
    }

    fun d(msg: String) = log(msg)
    fun debug(msg: String) = log(msg)

    fun i(msg: String) {
        if (isEnabled()) Log.i(TAG, msg)
    }

    fun info(msg: String) = i(msg)
    fun logInfo(msg: String) = i(msg)

    fun error(tag: String, e: Throwable) {
        if (isEnabled()) Log.e(tag, e.toString(), e)
    }

    fun error(e: Throwable) = error(TAG, e)
    fun e(e: Throwable) = error(e)
    fun logError(e: Throwable) = error(e)
    fun logException(e: Throwable) = error(e)
}
