/*
 * User answer whose fields sit in data.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class UserInfoModile : BaseModle() {
    /**
     * lateinit: reading data before it is set throws.
     */
    lateinit var data: DataBean

    class DataBean {
        var mobile = ""
        var head_avatar: String? = null
        var user_id: Int = 0
        var gender: Int = 0
        var city_name: String? = null
        var province_name: String? = null
        var first_user_id: Int = 0
    }
}
