/*
 * Builds a fresh BaseDialogFragment on every call, packs the texts and cancelable flag into its
 * arguments through createArguments, and passes the context and callback to showDialog.
 */
package com.jalvinor.base.dialog

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object DialogLauncher {
    val instance get() = this

    fun show(context: Context?, titleContent: String?, message: String?, positiveText: String?, negativeText: String?,
             cancelable: Boolean, callback: DialogCallback?) {

        val dialog = BaseDialogFragment()
        val args = BaseDialogFragment.createArguments(titleContent, message, positiveText, negativeText, cancelable)
        dialog.arguments = args
        dialog.showDialog(context, callback)
    }

}
