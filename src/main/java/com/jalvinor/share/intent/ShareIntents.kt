/*
 * Launches Android share intents for image files: a multi-image send to the chat app's friend
 * screen, a single send to its timeline screen, and a system chooser. Before sending, the two
 * direct targets check that the app is installed and show a download dialog if it is not; that
 * path needs the context to be an AppCompatActivity. From API 24 each method turns the file into a
 * MediaStore content Uri, and below that level it passes a file Uri.
 */
package com.jalvinor.share.intent

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import com.jalvinor.utils.chat.WeChatLauncher
import com.jalvinor.utils.bitmap.BitmapFileSaver
import com.jalvinor.utils.log.Logger
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList

object ShareIntents {

    /**
     * 分享给好友
     *
     * @param finalNewFile
     */
    @SuppressLint("CheckResult")
    fun shareImageToFriend(context: Context, finalNewFile: File) {

        if (!WeChatLauncher.isWeChatInstalled(context)) {
            WeChatLauncher.showDownloadDialog(context as AppCompatActivity)
            return
        }

        try {
            val intent = Intent()
            val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
            intent.component = comp
            intent.action = Intent.ACTION_SEND_MULTIPLE
            intent.type = "image/*"
            val uriList = ArrayList<Uri>()
            // Below API 24 a plain file Uri is passed. From 24 the image is inserted into the
            // MediaStore images collection and the returned content Uri string is shared instead.
            if (Build.VERSION.SDK_INT < 24) {
                uriList.add(Uri.fromFile(finalNewFile))
            } else {
                val share = MediaStore.Images.Media.insertImage(context.contentResolver, finalNewFile.absolutePath, finalNewFile.name, null)
                uriList.add(Uri.parse(share))
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
            // NEW_TASK lets a non-Activity context start the share screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.log(e.toString())
            e.printStackTrace()
        }
    }

    fun shareImageFromPath(context: Context, imagePath: String?) {
        if (imagePath == null) return
        // A null File from saveBitmap makes shareImageChooser return without sharing.
        val file = BitmapFileSaver.saveBitmap(imagePath)
        shareImageChooser(context, file)
    }

    fun shareImageChooser(context: Context, file: File?) {
        if (file == null) return
        try {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/jpeg"
            // Unlike the direct shares, this always goes through MediaStore at every API level,
            // under the fixed title invite_face.jpg.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver,
                    file.absolutePath, "invite_face.jpg", null)))
            context.startActivity(Intent.createChooser(share, "分享到"))
        } catch (e: Exception) {
            Logger.log(e)
        }

    }

    /**
     * 分享图片到朋友圈
     *
     * @param picFile 文件
     */
    @SuppressLint("CheckResult")
    @Throws(FileNotFoundException::class)
    fun shareToTimeline(context: Context, picFile: File) {

        if (!WeChatLauncher.isWeChatInstalled(context)) {
            WeChatLauncher.showDownloadDialog(context as AppCompatActivity)
            return
        }
        val intent = Intent()
        val comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        intent.component = comp
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        // Uses the same Uri choice as shareImageToFriend, but there is no catch here, so a failed
        // insert or launch propagates to the caller.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picFile))
        } else {
            val share = MediaStore.Images.Media.insertImage(context.contentResolver, picFile.absolutePath, picFile.name, null)
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(share))
        }
        intent.putExtra("Kdescription", "sharePictureToTimeLine")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)

    }
}
