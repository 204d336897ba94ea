/*
 * Binds each income record to a row that shows its money with a leading plus sign, its creation
 * time and its description, and convert simply delegates to bindIncomeRecord.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.IncomeRecordModle
import com.jalvinor.ui.R

class IncomeRecordAdapter : BaseQuickAdapter<IncomeRecordModle.DataBean, BaseViewHolder>(R.layout.item_income_record_layout) {
    override fun convert(helper: BaseViewHolder, item: IncomeRecordModle.DataBean) {
        bindIncomeRecord(helper, item)
    }

    protected  fun bindIncomeRecord(helper: BaseViewHolder, item: IncomeRecordModle.DataBean) {
        // The setters are chained, and each call returns the same holder.
        helper.setText(R.id.moneyView,"+"+item.money)?.setText(R.id.createTiemView,item.create_time)
                ?.setText(R.id.contentTextView,item.intro)
    }

}
