/*
 * Carries one user's id, mobile, avatar, and bonus and profit figures as strings.
 */
package com.jalvinor.presenter.modle.bean

class ApprenticeBean {
    var user_id: Int = 0
    var mobile: String? = null
    var head_avatar: String? = null
    var bonus_grant: String? = null
    var bonus_amount: String? = null
    var profit_total: String? = null
}
