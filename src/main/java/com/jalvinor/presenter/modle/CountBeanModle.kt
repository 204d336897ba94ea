/*
 * Response model whose only added field is a nullable count held as a string.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class CountBeanModle : BaseModle() {
    var count: String? = null
}
