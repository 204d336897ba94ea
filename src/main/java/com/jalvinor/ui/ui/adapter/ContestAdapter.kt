/*
 * Binds leaderboard rows. An entry with empty money shows nodataLayout in place of the row.
 * Otherwise the row gets an alternating background, the avatar, user id, rank, count and money.
 */
package com.jalvinor.ui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.modle.ContestModle.ListBean
import com.jalvinor.ui.R

class ContestAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_contest_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ListBean) {

        val rootLayout = helper.getView<View>(R.id.rootLayout)

        if( TextUtils.isEmpty(item.money) ) {
            rootLayout.visibility = View.GONE
            helper.getView<View>(R.id.nodataLayout).visibility = View.VISIBLE
            return
        }
        rootLayout.visibility = View.VISIBLE
        helper.getView<View>(R.id.nodataLayout).visibility = View.GONE

        // Even adapter positions use white and odd ones use colorLine, so positions 0 and 2 are
        // white while 1 and 3 are colorLine.
        when (helper.adapterPosition % 2) {
            0 -> rootLayout.setBackgroundColor(mContext.getColor(R.color.white))
            1 -> rootLayout.setBackgroundColor(mContext.getColor(R.color.colorLine))
        }

        ImageLoader.instance.loadCircleImage(mContext, item.head_avatar, helper.getView<View>(R.id.iv_head_avatar) as ImageView)

        helper.setText(R.id.tv_user_id, "" + item.user_id)
                .setText(R.id.rankView, "" + helper.layoutPosition)
                .setText(R.id.tv_num, "" + item.num)
                .setText(R.id.tv_money, item.money)


    }
}
