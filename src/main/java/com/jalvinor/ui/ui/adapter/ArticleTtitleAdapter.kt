/*
 * Shows each DataBean's name in moneyView of item_article_title_layout. A null item or name sets
 * the text to null, which a TextView displays as empty.
 */
package com.jalvinor.ui.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.presenter.modle.ArticleTypeModle.DataBean
import com.jalvinor.ui.R

class ArticleTtitleAdapter : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_article_title_layout, null) {

    override fun convert(helper: BaseViewHolder, item: DataBean?) {
        bindItem(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindItem(helper: BaseViewHolder, bean: DataBean?) {
        helper.getView<TextView>(R.id.moneyView).text =bean?.name

    }
}
