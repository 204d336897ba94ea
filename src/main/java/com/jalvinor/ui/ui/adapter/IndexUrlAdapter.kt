/*
 * Renders each ad-config entry as a row whose title is HTML shown in a transparent WebView and
 * whose click area opens a screen chosen by the entry's type. bindIndexUrl loads the HTML, shows
 * the divider on odd positions and installs a fresh click listener on every bind. The listener
 * captures the item, so each row navigates with its own url.
 */
package com.jalvinor.ui.ui.adapter

import android.view.View
import android.webkit.WebView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xyun.automaticshare.AutoMaticShareSettingActivity
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.ui.R
import com.jalvinor.ui.TransmitActivity
import com.jalvinor.ui.ui.ContestActivity
import com.jalvinor.ui.ui.MyCardActivity
import com.jalvinor.ui.ui.ProgressActiveActivity
import com.jalvinor.ui.ui.RiceTreeActivity
import com.jalvinor.ui.web.WebActivity
import com.jalvinor.utils.intent.IntentUtils

class IndexUrlAdapter : BaseQuickAdapter<AdConfigModle.ListBean, BaseViewHolder>(R.layout.item_indexurl_layout) {
    override fun convert(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        bindIndexUrl(helper, item)
    }

    protected  fun bindIndexUrl(helper: BaseViewHolder, item: AdConfigModle.ListBean) {
        val dialogWebView = helper.getView<View>(R.id.dialogWebView) as WebView
        dialogWebView.setBackgroundColor(0)//背景色
        // Clearing both the color and the background drawable's alpha lets the row behind show
        // through the HTML.
        dialogWebView.background.alpha=0
        dialogWebView.loadDataWithBaseURL(null, item.title, "text/html", "utf-8", null)
        val lineView = helper.getView<View>(R.id.lineView)
        // Odd positions show the divider, so positions 1, 3 and 5 get a line while 0, 2 and 4 do
        // not.
        lineView?.visibility=if(helper.adapterPosition%2==1)View.VISIBLE else View.GONE
        helper.getView<View>(R.id.cliclView)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                item.let {
                    // Types 2 and 99 to 103 open fixed screens, type 3 passes the url to
                    // IntentUtils.openUrl, and every other type opens the url in WebActivity.
                    when(it.type){
                        2->{
                            AutoMaticShareSettingActivity.start(mContext)
                        }
                        3->{
                            IntentUtils.openUrl(mContext,it.url)
                        }
                        99->{
                            MyCardActivity.start(mContext)
                        }
                        100->{
                            ContestActivity.start(mContext)
                        }
                        101 ->{
                            ProgressActiveActivity.start(mContext)
                        }
                        102 ->{
                            TransmitActivity.start(mContext)
                        }
                        103 ->{
                            RiceTreeActivity.start(mContext)
                        }
                        else->{
                           WebActivity.start(mContext,it.url)
                        }
                    }
                }
            }
        })
    }

}
