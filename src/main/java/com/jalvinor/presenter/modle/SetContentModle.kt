/*
 * Answer with img_url and url, both null until set.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SetContentModle : BaseModle() {
    var img_url: String? = null
    var url: String? = null
}
