/*
 * Routes share requests through one lazily created instance, which checks ShareConfig for a
 * configured plugin bean. Platform "wechat_friend" is checked against its own bean, and every
 * other platform against the default bean. When the bean is present, ShareActivity is launched;
 * when it is absent, an install prompt is shown instead. The prompt's listener sends the user to
 * the matching download URL. initSdk registers the AppConfig credentials with the share SDK.
 */
package com.jalvinor.share

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.dialog.DialogCallback
import com.jalvinor.base.dialog.DialogLauncher
import com.jalvinor.share.config.ShareConfig
import com.jalvinor.share.modle.ShareBean
import com.jalvinor.share.ui.ShareActivity
import com.jalvinor.utils.intent.IntentUtils
import kotlin.LazyThreadSafetyMode

class ShareHelper private constructor() {
    private var version: String = "0.0"
    /**
     * share() does not assign this field; it passes its argument straight to ShareActivity.
     */
    var shareBean: ShareBean? = null

    companion object {
        /**
         * Created on first access only, and concurrent first callers all receive the same
         * instance.
         */
        val instance: ShareHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShareHelper()
        }
    }

    @SuppressLint("CheckResult")
    fun initSdk(context: Context) {
        PlatformConfig.setWeixin(AppConfig.appId, AppConfig.appSecret)
        UMShareAPI.get(context)
        Config.DEBUG = true
    }

    fun share(context: Context, shareBean: ShareBean) {
        // Only this exact string takes the first branch; any other platform value is checked
        // against the default bean.
        if (shareBean.platform == "wechat_friend") {
            if (ShareConfig.wechatFriendBean == null) {
                showWechatFriendInstallDialog(context)
            } else {
                ShareActivity.launch(context, shareBean)
            }
        } else {
            if (ShareConfig.getDefaultBean() == null) {
                showShareInstallDialog(context)
            } else {
                ShareActivity.launch(context, shareBean)
            }
        }
    }

    fun showShareInstallDialog(context: Context) {
        // PluginInstallListener opens pluginDownloadUrl, so when it is empty only a toast
        // appears.
        if (TextUtils.isEmpty(ShareConfig.pluginDownloadUrl)) {
            Toast.makeText(BaseApplication.getAppContext(), "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        val msg: String
        // An empty or null plugin name gives the generic prompt; otherwise the name is placed
        // inside the sentence.
        msg = if (TextUtils.isEmpty(ShareConfig.pluginName)) {
            "没有安装相关的分享插件，是否下载安装"
        } else {
            "需要安装" + ShareConfig.pluginName + "才可以正常分享文章，是否下载安装？"
        }
        // Any exception from showing the dialog is caught and dropped, so the caller always
        // returns normally.
        try {
            DialogLauncher.show(context, "提示", msg,
                    "是", "否", true, PluginInstallListener(context))
        } catch (e: Exception) {
        }
    }

    fun showWechatFriendInstallDialog(context: Context) {
        // WechatPluginInstallListener opens this link; empty means toast only.
        if (TextUtils.isEmpty(ShareConfig.wechatFriendPluginDownloadUrl)) {
            Toast.makeText(BaseApplication.getAppContext(), "请重新获取分享插件信息", Toast.LENGTH_LONG).show()
            return
        }
        // Built the same way as in showShareInstallDialog, but from the separate fields for this
        // platform.
        val msg =
                if (TextUtils.isEmpty(ShareConfig.wechatFriendPluginName)) {
                    "没有安装相关的分享插件，是否下载安装"
                } else {
                    "需要安装" + ShareConfig.wechatFriendPluginName + "才可以正常分享文章，是否下载安装？"
                }
        try {
            // Failures are swallowed here as well, so nothing tells the caller that no dialog
            // appeared.
            DialogLauncher.show(context, "提示", msg,
                    "是", "否", true, WechatPluginInstallListener(context))
        } catch (e: Exception) {
        }
    }

    class PluginInstallListener(private val context: Context) : DialogCallback {
        /**
         * Only onCancel takes an action; confirming closes the dialog without opening a link.
         */
        override fun onConfirm() {}
        override fun onCancel() {
            // pluginDownloadUrl is read when tapped, not when the dialog was built.
            IntentUtils.openUrl(context, ShareConfig.pluginDownloadUrl)
        }
    }

    class WechatPluginInstallListener(private val context: Context) : DialogCallback {
        override fun onConfirm() {}
        override fun onCancel() {
            // Like the other listener, this reads the URL at tap time, so changes to ShareConfig
            // after the dialog is built take effect.
            IntentUtils.openUrl(context, ShareConfig.wechatFriendPluginDownloadUrl)
        }
    }

}
