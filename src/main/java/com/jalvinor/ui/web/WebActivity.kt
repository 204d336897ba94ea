/*
 * initView configures the web view through WebViewHelper before initData loads the url from the
 * intent, so the settings apply from the first page on.
 */
package com.jalvinor.ui.web

import android.content.Context
import android.content.Intent
import com.jalvinor.base.BaseActivity
import com.jalvinor.base.image.WebViewHelper
import com.jalvinor.base.mvp.BasePresenter
import com.jalvinor.ui.R
import kotlinx.android.synthetic.main.activity_web.*

/**
 * In-app browser: opens the url of the "url" extra, keeping navigation inside.
 */
open class WebActivity : BaseActivity() {

    companion object launcher {
        /**
         * Always targets WebActivity, so a subclass needs its own start to open itself.
         */
        fun start(context: Context, url: String?) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        setupToolbar(toolbar)
        WebViewHelper.setupWebView(webView)
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    // Back first walks the page history, and only on the first page does it close the screen.
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
