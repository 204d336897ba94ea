/*
 * Checks for a fixed package name by scanning the installed-package list, and shows a dialog whose
 * positive button opens a fixed download URL through a view intent. The negative button only
 * cancels. isWeChatInstalled and showDownloadDialog are separate public calls, so the caller
 * chooses when to show the dialog. No chat is launched here.
 */
package com.jalvinor.utils.chat

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

/**
 * 描述 开启微信聊天工具
 */

object WeChatLauncher {

    /**
     * Returns true at the first package whose name matches, and false when the list is null or no
     * entry matches. The cost grows with the number of installed packages.
     */
    fun isWeChatInstalled(context: Context): Boolean {
        val packageName = "com.tencent.mm"
        // Flag 0 asks for no extra package details; only packageName is read.
        val pinfo = context.packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            val pinfoSize = pinfo.size
            var i = 0
            while (i < pinfoSize) {
                val pi = pinfo[i]
                if (pi.packageName == packageName)
                    return true
                i++
            }
        }
        return false
    }

    fun showDownloadDialog(context: AppCompatActivity) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("温馨提示")
        builder.setMessage("您还没有安装手机微信客户端,是否先下载微信客户端?")
        builder.setPositiveButton("下载微信", WeChatDownloadListener(context))
        builder.setNegativeButton("取消", WeChatCancelListener)
        builder.show()
    }


    /**
     * No exception is caught here, so a missing handler for the view intent surfaces from the
     * click listener.
     */
    private fun openDownloadPage(context: Context) {
        val downloadUrl = "https://6c947dee0a32d9387096de83959c951b.dd.cdntips.com/imtt.dd.qq.com/16891/D21910E083EA4C497C5BD59A76C5577B.apk?mkey=5c1844beb70d9bd8&f=8917&fsname=com.tencent.mm_6.7.3_1360.apk&csr=1bbd&cip=203.0.113.45&proto=https"

        val uri = Uri.parse(downloadUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }

    private object WeChatCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }


    /**
     * Holds the activity so the view intent can start from it before the dialog is cancelled.
     */
    private class WeChatDownloadListener(private val context: AppCompatActivity) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            WeChatLauncher.openDownloadPage(context)
            di.cancel()
        }
    }
}
