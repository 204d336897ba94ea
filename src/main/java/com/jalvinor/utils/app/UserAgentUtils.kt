/*
 * Returns the platform WebView's default user agent string.
 */
package com.jalvinor.utils.app

import android.content.Context
import android.webkit.WebSettings

object UserAgentUtils {

    fun getUserAgent(context: Context): String = WebSettings.getDefaultUserAgent(context)
}
