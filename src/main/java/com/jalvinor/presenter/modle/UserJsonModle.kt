/*
 * User summary answer: profile fields in data, counts and amounts, four describe texts, and four
 * pairs of a *_type string with a *_msg string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserJsonModle : BaseModle() {
    var sign_way: Int = 0
    var data: DataBean? = null
    /**
     * A String here, while UserInfoModile.DataBean holds first_user_id as an Int.
     */
    var first_user_id: String? = null
    var count_income: String? = null
    var count_invite: Int = 0
    var pt_money: String? = null
    var describe_zs: String? = null
    var describe_yk: String? = null
    var describe_ts: String? = null
    var describe_fc: String? = null
    /**
     * The *_type fields are strings, so they compare as text, not as numbers.
     */
    var activity_type: String? = null
    var progress_type: String? = null
    var transmit_type: String? = null
    var pachira_macrocarpa_type: String? = null
    var activity_msg: String? = null
    var progress_msg: String? = null
    var transmit_msg: String? = null
    var pachira_msg: String? = null

    class DataBean {
        var mobile: String? = null
        var wechat_nick_name: String? = null
        var user_id: Int = 0
        var head_avatar: String? = null
        var profit_balance: String? = null
        var profit_total: String? = null
    }
}
