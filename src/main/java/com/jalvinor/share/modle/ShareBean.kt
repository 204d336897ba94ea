/*
 * Carries one share request, and is Serializable so ShareActivity can receive it as an Intent
 * extra under the key ShareBean.
 */
package com.jalvinor.share.modle

import java.io.Serializable

class ShareBean : Serializable {
    var platform: String? = null
    var shareLogo: String? = null
    var shareTitle: String? = null
    var shareSort: String? = null
    var shareDescribe: String? = null
    var shareLink: String? = null
    var friendUrl: String? = null
    var fileType: Int = 0
    var shareType: Int = 0
    var shareFriendType: Int = 0
}
