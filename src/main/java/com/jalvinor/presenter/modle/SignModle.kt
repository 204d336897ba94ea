/*
 * Answer that adds one Int, sign_days, zero by default, to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class SignModle : BaseModle() {
    var sign_days: Int = 0
}
