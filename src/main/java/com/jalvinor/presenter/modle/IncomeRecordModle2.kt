/*
 * Answer with two summary strings and a list of rows, each holding time, money and comparison as
 * text.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle2 : BaseModle() {
    var share_all: String? = null
    var count_all: String? = null
    var list: List<ListBean>? = null

    class ListBean {
        var time: String? = null
        var money: String? = null
        var comparison: String? = null
    }
}
