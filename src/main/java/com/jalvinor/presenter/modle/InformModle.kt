/*
 * Answer carrying a single content string on top of the BaseModle fields.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class InformModle : BaseModle() {
    var content: String? = null
}
