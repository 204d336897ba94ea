package com.jalvinor.share

import com.jalvinor.share.config.ShareConfig
import com.jalvinor.share.modle.WCShareBean

object WCShareConfig {
    /**
     * Both are lateinit, so reading either before loadConfig runs throws.
     */
    lateinit var sharePkg: String
    lateinit var shareAppId: String

    // Reads the package and app id configured for the platform; both become empty when none is found.
    fun loadConfig(platform: String) {
        val bean: WCShareBean? = ShareConfig.selectShareBean(platform)
        if (bean == null) {
            sharePkg = ""
            shareAppId = ""
            return
        }
        // Missing keys also become empty strings, never null.
        sharePkg = bean.wc_key ?: ""
        shareAppId = bean.wc_value ?: ""
    }
}
