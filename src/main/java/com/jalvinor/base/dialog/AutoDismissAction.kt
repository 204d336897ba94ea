package com.jalvinor.base.dialog

import io.reactivex.b.f

object AutoDismissAction : f<Long> {
    override fun accept(t: Long) {
        dismissDialog(t)
    }

    private fun dismissDialog(t: Long) {
        // Closes whichever dialog build() made last; the value t is not used.
        LoadingDialog.mDialog.dismiss()
    }
}
