/*
 * Puts plain text on the system clipboard and confirms it with a short toast.
 */
package com.jalvinor.base.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.widget.Toast

object ClipboardUtil {

    /** Copies text to the clipboard and tells the user what was copied. */
    fun copyToClipboard(label: String, text: String, activity: AppCompatActivity) {
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText(label, text))
        // The toast shows the label with a fixed suffix appended, not the copied text.
        Toast.makeText(activity, label + "已复制", Toast.LENGTH_SHORT).show()
    }
}
