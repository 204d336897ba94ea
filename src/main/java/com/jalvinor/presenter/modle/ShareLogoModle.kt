/*
 * Answer listing apps, each with shareAppKey, shareAppPackAge, appName and downloadUrl. The last
 * two start as empty strings.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareLogoModle : BaseModle() {
    var list: List<ListBean>? = null

    class ListBean {
        var shareAppKey: String? = null
        var shareAppPackAge: String? = null
        var appName = ""
        var downloadUrl = ""
    }
}
