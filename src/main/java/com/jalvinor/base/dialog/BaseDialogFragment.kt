package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog

/**
 * The dialog DialogLauncher shows: a title, the message ("left"), the action button ("right",
 * runs onCancel) and a second button ("desc", runs onConfirm; an empty text hides it).
 */
class BaseDialogFragment : DialogFragment() {

    private var callback: DialogCallback? = null

    companion object {
        fun createArguments(titleContent: String?, left: String?, right: String?, desc: String?, cancelable: Boolean): Bundle {
            val bundle = Bundle()
            bundle.putString("title", titleContent)
            bundle.putString("left", left)
            bundle.putString("right", right)
            bundle.putString("desc", desc)
            bundle.putBoolean("cancelable", cancelable)
            return bundle
        }
    }

    fun showDialog(context: Context?, callback: DialogCallback?) {
        this.callback = callback
        show((context as FragmentActivity).supportFragmentManager, "BaseDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments!!
        isCancelable = args.getBoolean("cancelable")
        return AlertDialog.Builder(activity!!)
                .setTitle(args.getString("title"))
                .setMessage(args.getString("left"))
                .setPositiveButton(args.getString("right")) { _, _ -> callback?.onCancel() }
                .setNegativeButton(args.getString("desc")) { _, _ -> callback?.onConfirm() }
                .create()
    }
}
