/*
 * Binds ListBean rows to item_activity_layout, showing title and message, and turns a tap on the
 * row into navigation. Type codes 99 to 103 each open one fixed screen through its launcher. Any
 * other type opens WebActivity with the row's url.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.AdConfigModle.ListBean
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity

class ActivityAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.item_activity_layout, null) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, b: ListBean) {
        helper.setText(R.id.titleView, b.title)
                .setText(R.id.msgView, b.msg)


        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            // b.type is read when the row is tapped, not when it is bound. Every value outside
            // 99..103 falls through to the web page, so the url is only used in that branch.
            when (b.type) {
                99 -> {//我的名片
                    MyCardActivity.launcher.start(mContext)
                }
                100 -> {//榜单
                    ContestActivity.launcher.start(mContext)
                }
                101 -> {//进度
                    ProgressActiveActivity.launcher.start(mContext)
                }
                102 -> {//中转
                    TransmitActivity.launcher.start(mContext)
                }
                103 -> {//种树
                    RiceTreeActivity.launcher.start(mContext)
                }
                else -> {//其他url
                    WebActivity.launcher.start(mContext, b.url)
                }
            }

        }
    }

}
