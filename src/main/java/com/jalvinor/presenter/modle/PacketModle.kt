/*
 * Answer with two Int fields, pack_id and num, both zero by default.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class PacketModle : BaseModle() {
    var pack_id: Int = 0
    var num: Int = 0
}
