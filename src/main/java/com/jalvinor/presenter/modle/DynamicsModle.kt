/*
 * Response model wrapping an optional list of UserItemBean entries.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.UserItemBean

class DynamicsModle : BaseModle() {
    var data: List<UserItemBean>? = null
}
