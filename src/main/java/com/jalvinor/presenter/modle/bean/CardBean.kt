/*
 * Pair of an Int v_id and a title that defaults to an empty string.
 */
package com.jalvinor.presenter.modle.bean

class CardBean {
    var v_id: Int = 0
    var title = ""
}
