/*
 * Answer with two Int fields, data and share_type, zero by default.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class ShareOpenModle : BaseModle() {
    var data: Int = 0
    var share_type: Int = 0
}
