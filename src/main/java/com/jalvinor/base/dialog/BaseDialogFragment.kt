/*
 * Alert dialog whose texts travel in fragment arguments built by createArguments, and whose button
 * actions go to the callback given to showDialog. The arguments must be set before showing,
 * because onCreateDialog reads them with !!.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog

/**
 * The dialog DialogLauncher shows: a title, the message (key "left"), the positive button (key
 * "right", runs onCancel) and the negative button (key "desc", runs onConfirm; an empty text
 * hides it).
 */
class BaseDialogFragment : DialogFragment() {

    /**
     * Kept only in this instance, not in the arguments. A dialog the fragment manager recreates
     * has no callback, and its buttons then only close it.
     */
    private var callback: DialogCallback? = null

    companion object {
        fun createArguments(titleContent: String?, message: String?, positiveText: String?, negativeText: String?, cancelable: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString("title", titleContent)
            bundle.putString("left", message)
            bundle.putString("right", positiveText)
            bundle.putString("desc", negativeText)
            bundle.putBoolean("cancelable", cancelable)
            return bundle
        }
    }

    fun showDialog(context: Context?, callback: DialogCallback?) {
        this.callback = callback
        // context must be a FragmentActivity; any other Context fails the cast.
        show((context as FragmentActivity).supportFragmentManager, "BaseDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments!!
        // A bundle without the cancelable key gives false.
        isCancelable = args.getBoolean("cancelable")
        return AlertDialog.Builder(activity!!)
                .setTitle(args.getString("title"))
                .setMessage(args.getString("left"))
                .setPositiveButton(args.getString("right")) { _, _ -> callback?.onCancel() }
                .setNegativeButton(args.getString("desc")) { _, _ -> callback?.onConfirm() }
                .create()
    }
}
