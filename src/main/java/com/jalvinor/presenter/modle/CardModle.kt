/*
 * Response model wrapping an optional list of CardBean entries.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.CardBean

class CardModle : BaseModle() {
    var data: List<CardBean>? = null
}
