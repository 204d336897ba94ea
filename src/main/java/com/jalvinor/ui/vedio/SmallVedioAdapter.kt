/*
 * Binds articles into grid cells that show a title and a cover image. A click on a cell's root
 * layout goes to the item-child listener set by the owning screen.
 */
package com.jalvinor.ui.vedio

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R

class SmallVedioAdapter() : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {

    init {
        // This is the only item type with a layout registered.
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_small_vedio_layout)
    }


    override fun convert(helper: BaseViewHolder?, item: ArticleBean?) {
        this.convertItem(helper!!, item!!)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ArticleBean) {
        helper?.setText(R.id.titleView, item?.title)
        val coverPictureView = helper.getView<View>(R.id.coverPictureView) as ImageView
        ImageLoader.loadImage(mContext, item.cover_picture, coverPictureView)
        // The fragment's listener opens the video screen on this click.
        helper?.addOnClickListener(R.id.rootLayout)
    }
}
