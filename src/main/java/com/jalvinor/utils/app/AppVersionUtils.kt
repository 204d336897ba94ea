/*
 * Reads the app's own package info on every call, with flags 0; the version name falls back when
 * the manifest sets none.
 */
package com.jalvinor.utils.app

import android.content.Context

/**
 * Version of the installed app, read from the package manager.
 */
object AppVersionUtils {
    val instance get() = this

    fun getVersionName(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Int =
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
