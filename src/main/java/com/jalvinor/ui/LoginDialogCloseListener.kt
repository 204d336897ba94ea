/*
 * Dismisses the LargePaddingDialog instance when the login dialog's close view is clicked, without
 * logging in.
 */
package com.jalvinor.ui

import android.view.View
import com.jalvinor.base.dialog.LargePaddingDialog

internal object LoginDialogCloseListener : View.OnClickListener {
    override fun onClick(v: View) {
        LargePaddingDialog.instance.dismiss()
    }
}
