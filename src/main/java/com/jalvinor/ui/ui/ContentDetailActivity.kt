/*
 * Shows one HTML article in a WebView, picked by the title and id that start puts into the intent.
 * initData reads those extras, sets the title and asks the presenter to load the content for the
 * id. The presenter answers through showContent, which formats the HTML with WebViewHelper and
 * loads it. The id is kept in a field because it decides both the income layout's visibility and a
 * width rewrite in the HTML.
 */
package com.jalvinor.ui.ui

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.image.WebViewHelper
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.presenter.contract.DyContentContract
import com.jalvinor.ui.MainActivity
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_content_detail.*

class ContentDetailActivity : BaseActivity(), DyContentContract.View2 {

    // Stays 0 until initData reads the ID extra; showContent checks it again later, so it must
    // outlive initData.
    private var contentId = 0

    override fun getLayoutId(): Int = R.layout.activity_content_detail

    // The WebView gets its settings and client here, before showContent can load anything into it.
    override fun initView() {
        toolbar.let { setupToolbar(it) }
        WebViewHelper.instance.setupSettings(webView)
        WebViewHelper.instance.setupClient(webView)
        guideView.setOnClickListener {
            ProblemActivity.start(this@ContentDetailActivity, 0x01)
        }
        shareButton.setOnClickListener {
            MainActivity.showShare(this@ContentDetailActivity as AppCompatActivity?)
        }
        recruitButton.setOnClickListener { InviteActivity.start(this@ContentDetailActivity) }
    }

    protected fun newPresenter(): DyContentContract.Presenter {
        return DyContentContract.Presenter(this)
    }

    // getIntExtra falls back to 0 when no ID extra is present, so a missing id loads content 0 and
    // hides the income layout.
    override fun initData() {
        titleView.text = intent.getStringExtra("TITLE")
        contentId = intent.getIntExtra("ID", 0)
        (presenter as DyContentContract.Presenter?)?.loadDyContent(contentId)
        incomeLayout.setVisibility(if (contentId == 12) View.VISIBLE else View.GONE)

    }

    // initData casts the inherited presenter back to DyContentContract.Presenter, so this method's
    // return type and that cast must agree.
    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    // Null or empty content leaves the WebView untouched; for id 12, every plain, case-sensitive
    // "949" becomes "100%", so width="949" turns into width="100%".
    override fun showContent(content: String?) {
        if (!TextUtils.isEmpty(content)) {
            // the income page (id 12) stretches its fixed 949 width to the full view
            val html = if (contentId == 12 && content != null) content.replace("949", "100%", false) else content
            webView.loadDataWithBaseURL(null, WebViewHelper.instance.formatHtml(html), "text/html", "utf-8", null)
        }
    }

    companion object {

        /**
         * Callers such as CustomerActivity pass 12 here to open the income page.
         */
        fun start(activity: Context, title: String?, id: Int?) {
            val intent = Intent(activity, ContentDetailActivity::class.java)
            intent.putExtra("TITLE", title)
            intent.putExtra("ID", id)
            activity.startActivity(intent)
        }
    }

}
