/*
 * Launches the system package installer for a downloaded APK file. On Android N and later, the
 * file is exposed through a FileProvider content URI with temporary read permission, because file
 * URIs passed to other apps throw on those versions. Older versions use the file URI directly. A
 * missing file or a null context returns silently, and launch failures are only logged.
 */
package com.jalvinor.version

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.jalvinor.base.config.AppConfig
import com.jalvinor.utils.log.Logger
import com.jalvinor.version.provider.VersionFileProvider
import java.io.File

object ApkInstaller {

    fun install(context: Context?, file: File?) {
        if (file == null || !file.exists()) {
            return
        }
        if (context == null) {
            return
        }
        val intent = Intent()
        try {
            // NEW_TASK is needed because the given context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Intent.ACTION_VIEW
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = VersionFileProvider.getUriForFile(context, AppConfig.AppAuthorities, file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.log(e.toString())
        }

    }
}
