/*
 * Stores every value as its toString in the "app_data" file, so get returns a String. A stored 5
 * comes back as "5", and a missing key as default's text.
 */
package com.jalvinor.utils.data

import android.content.Context

/**
 * Values kept in the app's SharedPreferences, stored as strings.
 */
object SharedPrefUtils {

    private fun prefs(context: Context) = context.getSharedPreferences("app_data", Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: Any): Any =
            prefs(context).getString(key, default.toString()) ?: default

    fun put(context: Context, key: String, value: Any) {
        prefs(context).edit().putString(key, value.toString()).apply()
    }
}
