/*
 * Binds income summary rows that show money, a time and a comparison value, and hides the whole
 * row when its time field is the string "0".
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle2
import com.jalvinor.ui.R

class IncomeRecordAdapter2: BaseQuickAdapter<IncomeRecordModle2.ListBean, BaseViewHolder>(R.layout.item_income_record_layout2) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle2.ListBean) {
        bindIncomeRecord2(helper, item)
    }

    protected  fun bindIncomeRecord2(helper: BaseViewHolder, item: IncomeRecordModle2.ListBean) {
        // Visibility is set on every bind, so a recycled row that was hidden for a "0" time
        // appears again for other items.
        helper.getView<View>(R.id.rootLayout)?.visibility=if ("0"==item.time) View.GONE else View.VISIBLE
        helper.setText(R.id.moneyView,item.money)?.setText(R.id.timeView,item.time)
                ?.setText(R.id.comparisonView,item.comparison)
    }

}
