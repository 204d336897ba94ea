/*
 * Opens the same in-app browser under its own activity class, and hands over the url through the
 * same "url" extra.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent

/**
 * The in-app browser as the import screen opens it, on a web search page.
 */
class UploadWebActivity : WebActivity() {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, UploadWebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
