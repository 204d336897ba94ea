/*
 * Binds card rows: each title is shown as it is, and the button text follows the list-wide status.
 * Taps on that button go to the adapter's child-click listener.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.CardBean
import com.jalvinor.ui.R

class CardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_card_layout) {

    /**
     * The list's status ("now", "already", "formerly" or "center"), which names the row's button.
     */
    private var status = ""

    fun setStatus(status: String) {
        this.status = status
    }

    /**
     * An unknown or unset status leaves the button blank. A new status from setStatus shows only
     * on rows that are bound after it.
     */
    override fun convert(helper: BaseViewHolder, item: CardBean?) {
        helper.setText(R.id.titleView, item?.title)
                .setText(R.id.getCardView, when (status) {
                    "now" -> "去使用"
                    "already" -> "已提现"
                    "formerly" -> "已过期"
                    "center" -> "领取"
                    else -> ""
                })
                .addOnClickListener(R.id.getCardView)
    }
}
