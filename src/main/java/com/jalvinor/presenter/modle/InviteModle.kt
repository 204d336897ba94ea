/*
 * Invite answer: share texts and picture in share, the url fields, a template message and an
 * invite count.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class InviteModle : BaseModle() {
    /**
     * Starts as null.
     */
    var share: ShareDataBean? = null
    var shareType: Int = 0
    var friend_url: String? = null
    var url: String? = null
    var template_msg: String? = null
    var count_invite: Int = 0

    class ShareDataBean {
        var share_picture: String? = null
        var title: String? = null
        var content_describe: String? = null
    }
}
