/*
 * Share answer: share_data holds the texts, picture, url fields and sort. It also holds an AppBean
 * whose shareAppKey and shareAppPackAge default to empty strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareModle : BaseModle() {
    var share_data: ShareDataBean? = null

    class ShareDataBean {
        var app: AppBean? = null
        var title: String? = null
        var content_describe: String? = null
        var share_picture: String? = null
        var friend_url: String? = null
        var url: String? = null
        var sort = ""
    }

    class AppBean {
        var shareAppKey = ""
        var shareAppPackAge = ""
    }
}
