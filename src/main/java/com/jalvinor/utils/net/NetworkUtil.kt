/*
 * Reports whether the active network is connected; with no active network the answer is false.
 */
package com.jalvinor.utils.net

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isAvailable(context: Context) = isNetworkAvailable(context)
}
