package com.jalvinor.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlinx.android.synthetic.main.activity_web.*

/**
 * The in-app browser for pages that upload a file: a file input of the page opens the system
 * picker, and the picked file goes back to the page.
 */
class UploadWebActivity : WebActivity() {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, UploadWebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun initView() {
        super.initView()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 1)
                return true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1) return
        val uri = data?.data
        filePathCallback?.onReceiveValue(if (resultCode == Activity.RESULT_OK && uri != null) arrayOf(uri) else null)
        filePathCallback = null
    }
}
