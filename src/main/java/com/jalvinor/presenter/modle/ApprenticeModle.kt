/*
 * Response model that adds an optional list of ApprenticeBean items to BaseModle.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.ApprenticeBean

class ApprenticeModle : BaseModle() {
    var data: List<ApprenticeBean>? = null
}
