/*
 * Shows one view at a time in a full-width, content-height dialog with 50-pixel side padding; the
 * private dialog field holds the current one, so each show with a non-null view, and each dismiss,
 * cancels it first and clears it.
 */
package com.jalvinor.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.jalvinor.base.R

object SmallPaddingDialog {
    val instance get() = this
    private var dialog: Dialog? = null

    /**
     * Gives Java callers a two-argument show in which cancelable defaults to true, allowing
     * back-press and outside-touch dismissal.
     */
    @JvmOverloads
    fun show(context: Context, view: View?, cancelable: Boolean = true) {
        if (view == null) return

        dismiss()

        dialog = Dialog(context, R.style.NormalDialogStyle)
        dialog?.setContentView(view)
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(cancelable)

        dialog?.show()

        val window = dialog!!.window
        window!!.decorView.setPadding(50, 0, 50, 0)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    fun dismiss() {
        dialog?.let {
            it.cancel()
            dialog = null
        }
    }
}
