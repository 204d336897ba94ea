/*
 * Hides the soft keyboard of the window that view belongs to, found through the view's window
 * token.
 */
package com.jalvinor.utils.app

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputUtils {
    val instance get() = this

    fun hideKeyboard(view: View, activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
