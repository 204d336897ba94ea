/*
 * Builds a centered loading dialog with one message line and closes it automatically after 60
 * seconds. build() must run before showMessage or hide, because it sets the companion's lateinit
 * dialog and message view; a later build replaces both. showMessage sets the text, shows the
 * dialog and restarts the shared timer, whose tick calls AutoDismissAction, which dismisses the
 * dialog that build() made last.
 */
package com.jalvinor.base.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalvinor.base.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoadingDialog private constructor(context: Context, themeResId: Int)
    : Dialog(context, themeResId) {

    companion object LoadingDialogBuilder {
        @SuppressLint("StaticFieldLeak")
        lateinit var mDialog : LoadingDialog
        @SuppressLint("StaticFieldLeak")
        private lateinit var msgView : TextView
        private var dismissTimer : Disposable? = null


        fun build(context: Context) : LoadingDialog{
            mDialog = LoadingDialog(context, R.style.NormalDialogStyle)
            val view = View.inflate(context, R.layout.layout_loading_view, null)
            mDialog.setContentView(view)
            mDialog.setCancelable(true)
            msgView = view.findViewById<TextView>(R.id.showMsgView)
            // Back press may cancel it, but a touch outside does not.
            mDialog.setCanceledOnTouchOutside(false)
            val window = mDialog.window
            window.attributes.gravity = Gravity.CENTER
            val layoutParams = window.attributes
            // Dims the screen behind to 20 percent.
            layoutParams.dimAmount = 0.2f
            mDialog.window.attributes = layoutParams
            return mDialog
        }
    }

    override fun show() {
        super.show()
    }

    fun showMessage(message: String?){
        // An empty or null message keeps whatever text the view already shows.
        if(!TextUtils.isEmpty(message)){
            msgView.text = message
        }

        this.show()
        // Each call replaces the pending dismissal, so an earlier schedule can't close a dialog
        // shown again later.
        scheduleAutoDismiss()
    }

    // closes the dialog once 60 seconds have passed
    private fun scheduleAutoDismiss(){
        dismissTimer?.dispose()
        dismissTimer = Observable.timer(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AutoDismissAction)
    }


    /**
     * Dismisses mDialog, the one from the last build, not necessarily this instance, and leaves
     * any pending timer running.
     */
    override fun hide(){
        mDialog.dismiss()
    }
}
