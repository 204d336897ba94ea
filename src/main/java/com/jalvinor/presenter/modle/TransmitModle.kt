/*
 * Answer read by TransmitActivity, which shows content as HTML and money as plain text.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class TransmitModle : BaseModle() {
    var content: String? = null
    var money: String? = null
}
