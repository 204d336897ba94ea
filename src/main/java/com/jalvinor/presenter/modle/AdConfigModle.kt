/*
 * Answer holding a list of title, msg, type and url entries. list defaults to null, so callers
 * check it before use.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class AdConfigModle : BaseModle() {
    var list: List<ListBean>? = null

    class ListBean {
        var title: String? = null
        var msg: String? = null
        var type: Int = 0
        var url: String? = null
    }
}
