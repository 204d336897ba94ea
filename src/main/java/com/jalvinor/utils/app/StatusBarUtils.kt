/*
 * Window settings for the status bar: translucency, icon colour through the light-status-bar flag,
 * and top padding equal to the bar's height.
 */
package com.jalvinor.utils.app

import android.app.Activity
import android.view.View
import android.view.WindowManager

object StatusBarUtils {
    val instance get() = this

    fun setTranslucentStatus(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /** Light status bar: dark icons. */
    fun setLightStatusBar(activity: Activity) {
        val decor = activity.window.decorView
        // ORs the flag in, so every other system UI flag stays set.
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun setDarkStatusBar(activity: Activity) {
        val decor = activity.window.decorView
        // Clears only the light flag by ANDing with its inverse, so the icons turn light again.
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** Pads the top of view by the status bar height; no view, nothing to pad. */
    fun setStatusBarPadding(activity: Activity, view: View?) {
        view ?: return
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing dimension resource gives id 0 and so a padding of 0. The old top padding is
        // replaced, not added to.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}
