/*
 * Answer with a single money text that defaults to an empty string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PacketResultModle : BaseModle() {
    var money = ""
}
