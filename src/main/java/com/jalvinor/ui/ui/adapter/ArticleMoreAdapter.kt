/*
 * Renders related-article rows and hides any row that has no bean or a non-positive article_id.
 * The per-share price shown on a row can carry over between rows through the shareMoney field.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.config.AppConfig
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.ui.ArticleDetailActivity

class ArticleMoreAdapter : BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_article_more_layout, null) {
    /**
     * This value is shared across every bind. A row whose money_view_user is "0.000" reuses the
     * value left by the previously bound row.
     */
    var shareMoney = ""
    override fun convert(helper: BaseViewHolder, item: ArticleBean?) {
        bindItem(helper, item)
    }
    protected fun bindItem(helper: BaseViewHolder, b: ArticleBean?) {
        if (b == null || b.article_id <= 0) {
            helper.getView<View>(R.id.rootLayout).visibility = View.GONE
            return
        }
        helper.getView<View>(R.id.rootLayout).visibility = View.VISIBLE
        shareMoney = if (b.money_view_user != "0.000") b.money_view_user else shareMoney
        // The amount is capped at sharePrice parsed as a number. For example, "0.50" with
        // sharePrice "0.3" becomes "0.3".
        if (shareMoney.toDouble() >= AppConfig.instance.sharePrice.toDouble()) {
            shareMoney = AppConfig.instance.sharePrice
        }
        ImageLoader.instance.loadRoundImage(mContext, b.cover_picture, helper.getView<View>(R.id.coverPictureView) as ImageView, 2)
        helper.setText(R.id.readTextView, "阅读:" + (b.view_count + b.fake_view_max))
                .setText(R.id.moneyshareView, "分享阅读${shareMoney}元/位")
                .setText(R.id.titleView, b.title)
        // Copied into a local so the click listener keeps this row's price even after later binds
        // change shareMoney.
        val money = shareMoney
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.launcher.start(mContext, b.article_id, money)
        }
    }
}
