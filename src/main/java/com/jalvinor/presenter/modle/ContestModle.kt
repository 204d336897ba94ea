/*
 * Answer with two Int counts, a String my_nun, two text fields and a list of per-user rows.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ContestModle : BaseModle() {
    var invite_nun: Int = 0
    var valid_nun: Int = 0
    /**
     * Text, unlike the two Int fields beside it.
     */
    var my_nun: String? = null
    var activity_explain: String? = null
    var activity_bottom: String? = null
    var list: List<ListBean>? = null

    class ListBean {
        var money: String? = null
        var head_avatar: String? = null
        var user_id: Int = 0
        var num: Int = 0
    }
}
