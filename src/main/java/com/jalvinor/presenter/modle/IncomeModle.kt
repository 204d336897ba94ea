package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

/**
 * Income answer: value and title pairs, a typelist of plain Ints, and the balance fields.
 */
class IncomeModle : BaseModle() {
    var list: List<ListBean>? = null
    var typelist: List<Int>? = null
    /**
     * The only Double here; the other amounts are strings.
     */
    var profit_balance: Double = 0.0
    var all_money: String? = null
    var profit_total: String? = null
    var wechat_subscribe: Int = 0

    class ListBean {
        var value: Int = 0
        var title: String? = null
    }
}
