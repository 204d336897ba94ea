/*
 * Model whose data holds IncomeBean entries; reading data before it is assigned throws.
 */
package com.jalvinor.presenter.modle

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.presenter.modle.bean.IncomeBean

class WithDrawModle : BaseModle() {
    lateinit var data: List<IncomeBean>
}
