/*
 * Answer with one UserinfoBean and a list of ListBean rows; both types share head_avatar,
 * profit_total, user_id and mobile.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SeniorityModle : BaseModle() {
    var userinfo: UserinfoBean? = null
    var list: List<ListBean>? = null

    class UserinfoBean {
        var head_avatar: String? = null
        var wechat_nick_name: String? = null
        var mobile: String? = null
        var profit_total: String? = null
        var user_id: Int = 0
    }

    class ListBean {
        var head_avatar: String? = null
        var profit_total: String? = null
        /**
         * A String here, unlike the Int user_id beside it.
         */
        var num: String? = null
        var user_id: Int = 0
        var mobile: String? = null
    }
}
