/*
 * Runs the app's update check. checkVersion fetches the server's version info and compares it with
 * the installed version code. It then either reports that no update exists or shows an update
 * dialog, whose buttons open a link, start an in-app APK download, or exit. An 8-second timer
 * reports failure unless a response or error has already set the shared finished flag. Download
 * status events drive a progress dialog and, on success, install the APK and finish the activity.
 * The activity, URL and progress view are singleton fields shared by all calls.
 */
package com.jalvinor.version

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.dialog.DialogCallback
import com.jalvinor.base.dialog.DialogLauncher
import com.jalvinor.base.dialog.LargePaddingDialog
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.utils.app.AppVersionUtils
import com.jalvinor.utils.intent.IntentUtils
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.net.NetworkUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import zlc.season.rxdownload3.RxDownload
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension

/**
 * Lint's static-leak warning is suppressed because this singleton stores an Activity and a View in
 * fields.
 */
@SuppressLint("StaticFieldLeak")
object UpdateManager {

    /**
     * Receives the fetched version on the main thread. A result, or an error with a message, sets
     * finished so that the timeout stays silent.
     */
    private class VersionObserver(private val activity: AppCompatActivity, private val callback: UpdateCallback) : BaseObserver<VersionModle>() {
        public override fun onSuccess(data: VersionModle) {
            handleVersion(data)
        }

        private fun handleVersion(version: VersionModle) {
            finished = true
            // An update is offered only when the server code is strictly greater: server 12
            // against installed 11 shows the dialog, while 12 against 12 calls onNoUpdate.
            if (version.versions > AppVersionUtils.instance.getVersionCode(activity)) {
                showUpdateDialog(activity, version.type, version.describe, version.url, callback)
            } else {
                callback.onNoUpdate()
            }
        }

        /**
         * An error with a null message returns without setting finished, so the 8-second timer
         * reports that failure instead.
         */
        public override fun onError(code: Int, msg: String?) {
            if (msg == null) {
                return
            }
            finished = true
            Toast.makeText(UpdateManager.activity, "请求数据异常:$msg", Toast.LENGTH_LONG).show()
            Logger.log(msg)
            // The new base URL reaches requests only if VersionChecker builds a new service, and
            // it caches its service after the first creation.
            AppConfig.apiBaseUrl = AppConfig.fallbackBaseUrl
            callback.onFailure()
        }
    }

    /**
     * type selects the behaviour. For onConfirm, types 0 and 3 report onFailure and every other
     * type reports onExit. For onCancel, types 0 and 1 open url through IntentUtils, types 3 and 4
     * download it in-app, and any other value does nothing.
     */
    private class UpdateDialogListener(private val type: Int, private val callback: UpdateCallback, private val activity: AppCompatActivity, private val url: String?) : DialogCallback {

        override fun onConfirm() {
            if (type != 0 && type != 3) {
                callback.onExit()

            } else {
                callback.onFailure()
            }
        }

        override fun onCancel() {
            when (type) {
                0 -> IntentUtils.instance.openUrl(activity, url)
                1 -> IntentUtils.instance.openUrl(activity, url)
                3 -> download(url)
                4 -> download(url)
            }
        }
    }

    /**
     * Runs once when the timer fires. It reports failure only if finished is still false, and it
     * never sets finished itself.
     */
    private class TimeoutConsumer(private val callback: UpdateCallback) : Consumer<Long> {

        @Throws(Exception::class)
        override fun accept(aLong: Long) {
            onTimeout()
        }

        private fun onTimeout() {
            if (!finished) {
                Toast.makeText(activity, "加载数据超时", Toast.LENGTH_LONG).show()
                callback.onFailure()
            }
        }
    }

    /**
     * The second button label follows the same type split as the listener: types 0 and 3 get a
     * cancel label, and all others get an exit label.
     */
    private fun showUpdateDialog(activity: AppCompatActivity, type: Int, describe: String?, url: String?, callback: UpdateCallback) {
        DialogLauncher.instance.show(activity, "", describe, "立即更新"
                , if (type == 0 || type == 3) "取消" else "退出应用", false, UpdateDialogListener(type, callback, activity, url))
    }

    /**
     * URL of the current download. download sets it, and installDownloaded reads it to locate the
     * finished file.
     */
    private var apkUrl = ""

    private var status = Status()

    /**
     * Subscription to the current download's status stream. It is replaced on each download, so
     * only the latest URL drives the progress dialog.
     */
    private var disposable: Disposable? = null


    /**
     * A single consumer routes the status events of every download, already on the main thread,
     * into the status field and handleStatus.
     */
    private object StatusConsumer : Consumer<Status> {

        @Throws(Exception::class)
        override fun accept(status: Status) {
            onStatus(status)
        }

        private fun onStatus(status: Status) {
            UpdateManager.status = status
            UpdateManager.handleStatus(status)
        }

    }

    /**
     * The inflated progress layout. It is non-null while the progress dialog is showing and is
     * cleared after success, so the next download inflates a fresh one.
     */
    private var progressView: View? = null

    private var activity: AppCompatActivity? = null

    /**
     * Flag shared by the observer, the early failure paths and the timeout. It is reset at the
     * start of every check, and once true the timeout does nothing.
     */
    private var finished = false


    interface UpdateCallback {
        /**
         * 没有更新信息
         */
        fun onNoUpdate()

        /**
         * 请求出现异常
         */
        fun onFailure()

        /**
         * 选取退出
         */
        fun onExit()
    }


    /**
     * 检查是否有更新
     */
    @SuppressLint("CheckResult")
    fun checkVersion(context: AppCompatActivity, mCallBack: UpdateCallback) {
        // Stored first because the observer's error toast and the timeout toast read this field,
        // not the parameter.
        UpdateManager.activity = context
        UpdateManager.finished = false

        try {
            // 检测网络
            if (!NetworkUtil.isAvailable(context)) {
                // Without a network, the check fails immediately. finished is set so the timer
                // started in finally does not report a second failure.
                Toast.makeText(activity, "网络不可用，请换个网络试试", Toast.LENGTH_LONG).show()
                finished = true
                mCallBack.onFailure()
                return
            }
            // The fetch runs on the IO scheduler and delivers on the main thread, so the observer
            // can show dialogs and toasts.
            VersionChecker.fetchVersion()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VersionObserver(context, mCallBack))

        } catch (e: Exception) {
            finished = true
            mCallBack.onFailure()
        } finally {
            // finally starts the timeout on every path, including the early no-network return; in
            // that case finished is already true and the timer only expires.
            Observable.timer(8, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(TimeoutConsumer(mCallBack))

        }
    }

    private fun download(url: String?) {
        // A null or empty URL is ignored, which also makes the !! below hold.
        if (TextUtils.isEmpty(url)) {
            return
        }
        apkUrl = url!!
        // Disposing the previous subscription stops an earlier download's status events from
        // reaching handleStatus.
        disposable?.dispose()
        // The status stream is subscribed before start is called for the same URL.
        disposable = RxDownload
                .create(apkUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StatusConsumer)

        RxDownload
                .start(apkUrl)
                .subscribe()

    }

    /**
     * Runs when a download succeeds. blockingGet resolves the file synchronously on the calling
     * thread, which is the main thread here.
     */
    private fun installDownloaded() {
        if (TextUtils.isEmpty(apkUrl)) {
            return
        }
        val file = RxDownload
                .file(apkUrl)
                .blockingGet()

        // A missing file, or one with length 0, restarts the download instead of installing.
        val notReady = file == null || !file.exists() || file.length() <= 0

        if (notReady) {
            download(apkUrl)
            return
        }
        // Installation first goes through RxDownload's APK extension. If that throws
        // synchronously, ApkInstaller launches the installer directly. Either way, the activity is
        // finished afterwards.
        try {
            RxDownload
                    .extension(apkUrl, ApkInstallExtension::class.java)
                    .subscribe()
        } catch (e: Exception) {
            try {
                ApkInstaller.install(activity, file)
            } catch (ignore: Exception) {
            }

        } finally {
            activity?.finish()
        }

    }

    /**
     * The first event of a download inflates, fills and shows the progress dialog. Every event
     * then updates the bar, and a Succeed event installs the APK, dismisses the dialog and clears
     * the view. activity!! depends on checkVersion having stored an activity before the dialog
     * started this download.
     */
    private fun handleStatus(status: Status) {
        if (progressView == null) {
            progressView = View.inflate(BaseApplication.getContext(), R.layout.dialog_progress_layout, null)
            updateProgress(status)
            LargePaddingDialog.instance.show(activity!!, progressView, false)
        }

        updateProgress(status)
        if (status is Succeed) {
            installDownloaded()
            LargePaddingDialog.instance.dismiss()
            progressView = null
        }

    }

    /**
     * The Long sizes are converted to Int for the bar. For example, a total of 5000000 with
     * 1250000 downloaded shows a quarter-filled bar. Nothing happens if the layout has no progress
     * view.
     */
    private fun updateProgress(status: Status) {
        progressView?.let {
            val progress = it.findViewById<ProgressBar>(R.id.progress)
            if (progress != null) {
                progress.max = status.totalSize.toInt()
                progress.progress = status.downloadSize.toInt()
            }
        }

    }
}
