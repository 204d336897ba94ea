/*
 * Binds each full-screen feed row. The thumbnail, title and share button are filled at once, while
 * the video URL comes from a separate detail request for each row.
 */
package com.jalvinor.ui.vedio

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.ArticleDetailModle
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SmallVedioDetailAdapter : BaseQuickAdapter<SmallVedioBean, BaseViewHolder>(R.layout.small_vedio_layout) {

    override fun convert(helper: BaseViewHolder?, item: SmallVedioBean?) {
        this.convertItem(helper!!, item!!)
    }

    protected fun convertItem(helper: BaseViewHolder, item: SmallVedioBean) {
        var play = helper.getView<SmallVedioPlay>(R.id.samllVedioPlay)

        // A request is made on every bind, so a row that scrolls back into view fetches its detail
        // again; failures are ignored, and the player is then never set up.
        ApiRepository.getArticleDetail(item.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : BaseObserver<ArticleDetailModle>() {
                override fun onSuccess(o: ArticleDetailModle) {
                    play.setUp(o.data?.frame_url, "", 0)
                    // Only the row at adapter position 0 gets startVideo() once its URL is set; later rows
                    // get it from the activity's scroll listener.
                    if (helper.getAdapterPosition() == 0) {
                        play.startVideo()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                }
            })

        // Runs right after subscribing, before the request returns, so the thumbnail is set before
        // the video URL.
        ImageLoader.loadImage(mContext, item.picture, play.thumbImageView)
        helper?.setText(R.id.vedioTitelView, item?.title)

        helper.getView<View>(R.id.shareImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sharing is keyed by the row's article id.
                ArticleShareHelper.instance.loadShareStatus(item.id, mContext)
            }
        })
    }

}
