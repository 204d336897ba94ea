/*
 * Hands a url to whichever app can view it.
 */
package com.jalvinor.utils.intent

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {
    val instance get() = this

    /** Opens url in the browser; a null url opens nothing. */
    fun openUrl(context: Context, url: String?) {
        url ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Lets a context that is not an activity start it; when no app can handle the url,
        // startActivity throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
