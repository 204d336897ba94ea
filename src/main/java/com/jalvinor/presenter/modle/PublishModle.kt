/*
 * Answer that adds one explain string to the BaseModle fields.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PublishModle : BaseModle() {
    var explain: String? = null
}
