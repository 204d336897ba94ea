/*
 * Builds an intent whose data URI carries the given key, for a one-to-one chat (type 0) or a group
 * join (type 1), and starts it from the given activity. If starting throws, a dialog appears whose
 * positive button opens a web download page through QqDownloadListener and whose negative button
 * only cancels through QqCancelListener. Both listeners cancel the dialog after acting.
 */
package com.jalvinor.utils.chat

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

/**
 * 描述 打开QQ 聊天工具
 */

object QqLauncher {
    /**
     * Returns the object itself, so QqLauncher.instance and QqLauncher reach the same members.
     */
    val instance get() = this

    /**
     *通过qq号或者qq群号打开qq
     */
    fun openQqChat(qqKey: String, type: Int, context: AppCompatActivity) {
        val intent = Intent()
        // Any type other than 0 or 1 leaves the intent with no data.
        when (type) {
        //通过号码添加好友
            0 ->
                intent.data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$qqKey")
        //通过qq群号加群
            1 ->
                intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$qqKey")
        }
        // Any exception from startActivity, such as no installed app handling the URI, leads to
        // the download dialog.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            showDownloadDialog(context)
            e.printStackTrace()
        }
    }

    private fun showDownloadDialog(activity: AppCompatActivity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("温馨提示")
        builder.setMessage("您还没有安装手机QQ,请先安装手机QQ!")
        builder.setPositiveButton("下载QQ", QqDownloadListener(activity))
        builder.setNegativeButton("取消", QqCancelListener)
        builder.show()
    }

    private fun openDownloadPage(activity: Activity) {
        val uri = Uri.parse("http://im.qq.com/download/")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        activity.startActivity(intent)
    }

    private object QqCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }

    /**
     * Keeps the activity so the view intent can be started from it when the button is pressed.
     */
    private class QqDownloadListener(private val activity: AppCompatActivity) : DialogInterface
    .OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            QqLauncher.openDownloadPage(activity)
            di.cancel()
        }
    }
}
