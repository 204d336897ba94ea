/*
 * Response model of contact fields, where zxkey and wechat_url default to empty strings, qqtype
 * defaults to 0, and the rest default to null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class CustomerModle : BaseModle() {
    var zxkey = ""
    var key: String? = null
    var keys: String? = null
    var wechat_url = ""
    var wechat: String? = null
    var qqtype: Int = 0
    var qqsw: String? = null
}
