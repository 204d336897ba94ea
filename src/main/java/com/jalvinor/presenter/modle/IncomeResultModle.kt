/*
 * Answer with url and content, both empty strings rather than null by default.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle

class IncomeResultModle : BaseModle() {
    var url = ""
    var content = ""
}
