/*
 * Binds red-packet history rows: the title shows the packet's create_time, and the money view
 * shows its money followed by the yuan sign.
 */
package com.jalvinor.ui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.PackageDetalModle
import com.jalvinor.ui.R

class RedPackdapter : BaseQuickAdapter<PackageDetalModle.PackBean, BaseViewHolder>(R.layout.item_red_pack_layout) {
    override fun convert(helper: BaseViewHolder, item: PackageDetalModle.PackBean?) {
        helper.setText(R.id.titleView, item?.create_time)
                .setText(R.id.moneyView, item?.money + "元")
    }
}
