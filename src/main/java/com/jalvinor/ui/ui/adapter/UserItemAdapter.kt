/*
 * Binds title and content rows and opens a detail screen for the tapped row, passing the item's
 * title and id.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.bean.UserItemBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ContentDetailActivity

class UserItemAdapter : BaseQuickAdapter<UserItemBean, BaseViewHolder>(R.layout.item_user_layout) {

    override fun convert(helper: BaseViewHolder, item: UserItemBean?) {
        bindUserItem(helper, item)
    }

    protected  fun bindUserItem(helper: BaseViewHolder, item: UserItemBean?) {
        helper.setText(R.id.titleView,item?.title)
                ?.setText(R.id.contentView,item?.content)
        // A new listener is set on each bind, so a recycled view always opens the item it
        // currently shows.
        helper.getView<View>(R.id.contentLayout)?.setOnClickListener(View.OnClickListener { ContentDetailActivity.start(mContext,item?.title,item?.id) })
    }

}
