/*
 * Dismisses the SmallPaddingDialog instance when the book dialog's close view is clicked.
 */
package com.jalvinor.ui

import android.view.View
import com.jalvinor.base.dialog.SmallPaddingDialog

internal object DialogCloseListener : View.OnClickListener {

    override fun onClick(v: View) {
        SmallPaddingDialog.instance.dismiss()
    }
}
