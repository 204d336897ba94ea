/*
 * Answer with dated money rows in data and a summary in userinfo; both default to null.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeRecordModle : BaseModle() {
    var data: List<DataBean>? = null
    var userinfo: MoneyBean? = null

    class DataBean {
        var money: String? = null
        var create_time: String? = null
        var intro: String? = null
    }

    /**
     * All three amounts are strings.
     */
    class MoneyBean {
        var profit_recruit: String? = null
        var profit_share: String? = null
        var profit_total: String? = null
    }
}
