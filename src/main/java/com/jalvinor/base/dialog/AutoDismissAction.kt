package com.jalvinor.base.dialog

import io.reactivex.functions.Consumer

object AutoDismissAction : Consumer<Long> {
    override fun accept(t: Long) {
        dismissDialog()
    }

    private fun dismissDialog() {
        // Closes whichever dialog build() made last.
        LoadingDialog.mDialog.dismiss()
    }
}
