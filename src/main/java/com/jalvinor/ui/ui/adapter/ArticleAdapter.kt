/*
 * Binds ArticleBean items to a text or video layout chosen by item type. Taps on a row open the
 * article detail screen, and the share button goes through ArticleShareHelper. Text rows also get
 * a price label whose visibility depends on the category, and a long press that opens a
 * bottom-sheet delete dialog for eligible rows. Confirming a deletion calls one of two
 * ApiRepository endpoints on the io scheduler and shows the server message in a toast on the main
 * thread. On success it posts a LoginStatusBean on RxBus so other screens can react.
 */
package com.jalvinor.ui.ui.adapter

import android.support.design.widget.BottomSheetDialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalvinor.base.image.ImageLoader
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.login.presenter.modle.bean.LoginStatusBean
import com.jalvinor.presenter.api.ApiRepository
import com.jalvinor.presenter.modle.bean.ArticleBean
import com.jalvinor.ui.R
import com.jalvinor.ui.helper.ArticleShareHelper
import com.jalvinor.ui.ui.ArticleDetailActivity
import com.jalvinor.utils.log.Logger
import com.jalvinor.utils.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ArticleAdapter : BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder>(null) {

    /**
     * Maps ARTICLE_TEXT and ARTICLE_VEDIO to their layouts; the base adapter uses each item's type
     * to choose which one to inflate.
     */
    init {
        addItemType(ArticleBean.ARTICLE_TEXT, R.layout.item_article_text_layout)
        addItemType(ArticleBean.ARTICLE_VEDIO, R.layout.item_article_vedio_layout)
    }

    override fun convert(helper: BaseViewHolder, item: ArticleBean) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, b: ArticleBean) {
        // This runs before the type switch, so both layouts need highPiceView. It is shown only
        // when title_end is non-empty.
        helper.setText(R.id.titleView, b.title).getView<View>(R.id.highPiceView).visibility = if (TextUtils.isEmpty(b.title_end)) View.GONE else View.VISIBLE
        when (helper.itemViewType) {
            ArticleBean.ARTICLE_TEXT -> {
                helper.getView<View>(R.id.activeTextView).visibility = if (b.activeType) View.VISIBLE else View.GONE
                helper.setText(R.id.activeTextView, b.activeMoney)
                        .setText(R.id.moneyshareView, b.money_view_user + "元/阅读")
                        .setText(R.id.readTextView, "阅读:" + (b.view_count + b.fake_view_max))
                ImageLoader.instance.loadRoundImage(mContext, b.cover_picture, helper.getView<View>(R.id.coverPictureView) as ImageView, 2)

                // This visibility decides what is shown. In the highPrice_TYPE category g_type
                // controls the label, elsewhere a_type does, and 0 hides it.
                helper.getView<View>(R.id.activeTextView).visibility = if (b.category_id == ArticleBean.highPrice_TYPE) {
                    if (b.g_type == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }else{
                    if (b.a_type == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }

                // Only rows with artice_type_del of 100 or more offer deletion. Their long press is
                // consumed, so releasing the finger doesn't also fire the row click.
                helper.getView<View>(R.id.rootLayout).setOnLongClickListener {

                    if (b.artice_type_del >= 100) {
                        showDeleteDialog(b.article_id, b.artice_type_del)
                    }
                    b.artice_type_del >= 100
                }


            }
            // Video rows show an unrounded cover and get neither the price label nor the
            // long-press deletion.
            ArticleBean.ARTICLE_VEDIO -> {
                ImageLoader.instance.loadImage(mContext, b.cover_picture, helper.getView<View>(R.id.coverPictureView) as ImageView)
                helper.setText(R.id.readTextView, "阅读:" + (b.view_count + b.fake_view_max))
                        .setText(R.id.moneyshareView, b.money_view_user + "元/阅读")
            }
        }

        // Set after the type switch, so rows of both types open the detail screen with the article
        // id, per-read price and cover.
        helper.getView<View>(R.id.rootLayout).setOnClickListener {
            ArticleDetailActivity.launcher.start(mContext, b.article_id, b.money_view_user, b.cover_picture)
        }

        helper.getView<View>(R.id.shareView).setOnClickListener {
            ArticleShareHelper.instance.loadShareStatus(b.article_id, mContext)
        }


    }

    /**
     * Type 100 calls deleteCollect and posts LoginStatusBean(100). Any other type calls
     * deleteContribution and posts LoginStatusBean(101), so listeners can tell the two results
     * apart.
     */
    fun showDeleteDialog(articleId: Int, type: Int) {
        // Each call builds a fresh bottom sheet from mContext. Any exception while inflating or
        // showing it is logged and swallowed, so a failed dialog leaves the list as it was.
        try {
            val dialog = BottomSheetDialog(mContext)
            val view = View.inflate(mContext, R.layout.dialog_delete_layout, null)
            dialog.setContentView(view)
            view.findViewById<TextView>(R.id.cancleView)
                    .setOnClickListener { dialog.cancel() }
            view.findViewById<TextView>(R.id.deleteView)
                    .setOnClickListener {
                        if (type == 100) {
                            ApiRepository.instance.deleteCollect(articleId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : BaseObserver<BaseModle>() {
                                        // This runs on the main thread because of observeOn, which
                                        // the Toast and the RxBus post rely on.
                                        override fun onSuccess(o: BaseModle) {
                                            Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show()
                                            RxBus.post(LoginStatusBean(100))
                                        }

                                        override fun onError(code: Int, msg: String?) {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                                        }
                                    })
                        } else {
                            ApiRepository.instance.deleteContribution(articleId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : BaseObserver<BaseModle>() {
                                        override fun onSuccess(o: BaseModle) {
                                            Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show()
                                            RxBus.post(LoginStatusBean(101))
                                        }

                                        override fun onError(code: Int, msg: String?) {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                                        }
                                    })
                        }
                        // The sheet closes as soon as the request is subscribed, not when it
                        // finishes, so the result toast appears after the dialog is gone.
                        dialog.cancel()

                    }
            dialog.show()
        } catch (e: Exception) {
            Logger.error(e)
        }

    }
}
