package com.jalvinor.base.dialog

import io.reactivex.functions.Consumer

object AutoDismissAction : Consumer<Long> {
    override fun accept(t: Long) {
        dismissDialog(t)
    }

    private fun dismissDialog(t: Long) {
        // Closes whichever dialog build() made last; the value t is not used.
        LoadingDialog.mDialog.dismiss()
    }
}
