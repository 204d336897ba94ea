/*
 * Row of six fields: the two Ints default to zero and the four texts to null.
 */
package com.jalvinor.presenter.modle.bean

class IncomeBean {
    var withdraw_type: Int = 0
    var withdraw_status: Int = 0
    var update_time: String? = null
    var money: String? = null
    var create_time: String? = null
    var fail_reason: String? = null
}
