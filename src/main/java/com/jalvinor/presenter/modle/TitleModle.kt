/*
 * Answer with type, activityType, content and url; the Ints default to zero.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class TitleModle : BaseModle() {
    var type: Int = 0
    var content: String? = null
    var activityType: Int = 0
    var url: String? = null
}
