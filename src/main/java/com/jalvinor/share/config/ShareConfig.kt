/*
 * Holds process-wide share settings in a singleton: two WCShareBean slots, plugin and share-app
 * names, and download URLs. All of them are mutable and set from outside. selectShareBean picks
 * one of the two beans by platform string, and isPackageInstalled checks whether a package name
 * appears among the installed packages.
 */
package com.jalvinor.share.config

import android.content.Context
import android.content.pm.PackageInfo
import com.jalvinor.share.modle.WCShareBean

/**
 * 分享配置
 */
object ShareConfig {
    val instance get() = this

    var wechatFriendBean: WCShareBean? = null
    var defaultBean: WCShareBean? = null
    var pluginName = ""
    var pluginDownloadUrl = ""
    var wechatFriendPluginName = ""
    var wechatFriendPluginDownloadUrl = ""
    var shareAppClassName = ""
    var shareAppPackageName = ""
    @JvmName("defaultBeanOf") fun getDefaultBean() = defaultBean
    @JvmName("putDefaultBean") fun setDefaultBean(bean: WCShareBean?) { defaultBean = bean }
    @JvmName("wechatFriendBeanOf") fun getWechatFriendBean() = wechatFriendBean
    @JvmName("putWechatFriendBean") fun setWechatFriendBean(bean: WCShareBean?) { wechatFriendBean = bean }

    /**
     * Matching is by substring, so any string containing wechat_friend, such as wechat_friend_v2,
     * returns wechatFriendBean. Every other string returns defaultBean, and either bean may be
     * null.
     */
    fun selectShareBean(bean: String): WCShareBean? {
        if (bean.contains("wechat_friend")) {
            return wechatFriendBean
        }
        return defaultBean
    }

    /**
     * Walks the whole installed-package list looking for an exact name match; if the lookup
     * throws, the list stays null and the result is false.
     */
    fun isPackageInstalled(context: Context, packagename: String): Boolean {
        var packageInfo: List<PackageInfo>? = null
        try {
            packageInfo = context.packageManager.getInstalledPackages(0)
        } catch (e: Exception) {
        }

        if (packageInfo != null) {
            for (i in packageInfo.indices) {
                if (packageInfo[i].packageName == packagename) {
                    return true
                }
            }
        }
        return false
    }


}
