/*
 * Lists ArtiveBean records as time and money text. It can mark large amounts through the selected
 * state of the money view.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.ArtiveBean
import com.jalvinor.ui.R

class ArtiveAdapter : BaseQuickAdapter<ArtiveBean, BaseViewHolder>(R.layout.item_progress_artive_layout, null) {
// when set, amounts of 20 or more are shown selected
var highlightMoney = false
    override fun convert(helper: BaseViewHolder, item: ArtiveBean) {
        bindItem(helper, item)
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    protected fun bindItem(helper: BaseViewHolder, item: ArtiveBean) {
        helper.setText(R.id.timeView, item.create_time)
                .setText(R.id.moneyView, item.money)
        // With highlightMoney off, isSelected is never touched. When it is on, money must be
        // non-null and numeric: "25.00" selects the view and "19.99" does not.
        if( highlightMoney )
            helper.getView<TextView>(R.id.moneyView).isSelected=item.money!!.toDouble() >= 20
    }
}
