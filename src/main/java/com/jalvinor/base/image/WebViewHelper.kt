/*
 * Shared WebView setup and HTML helpers. setupWebView combines the settings and the client, and
 * setupTextWebView adds UTF-8 for HTML text. formatHtml, also reached through wrapHtml and
 * formatContent, frames a fragment as a full page.
 */
package com.jalvinor.base.image

import android.annotation.SuppressLint
import android.text.Html
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Settings for the article and content web views, and the page around a server HTML fragment.
 */
object WebViewHelper {
    /**
     * Returns this same object.
     */
    val instance get() = this

    @SuppressLint("SetJavaScriptEnabled")
    fun setupSettings(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Together with loadWithOverviewMode, wide pages open zoomed out to the screen width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }

    /** Links open in the same web view. */
    fun setupClient(webView: WebView) {
        webView.webViewClient = WebViewClient()
    }

    fun setupWebView(webView: WebView) {
        setupSettings(webView)
        setupClient(webView)
    }

    fun setupTextWebView(webView: WebView) {
        setupWebView(webView)
        // Sets the encoding the web view assumes when the content declares none.
        webView.settings.defaultTextEncodingName = "utf-8"
    }

    /** Wraps a fragment into a page that fits the screen width. */
    fun formatHtml(html: String?): String? = if (html == null) null else
        "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" +
                "<style>img,video{max-width:100%;height:auto}</style></head><body>$html</body></html>"

    /**
     * Same result as formatHtml, and null stays null.
     */
    fun wrapHtml(html: String?) = formatHtml(html)

    fun formatContent(html: String) = formatHtml(html)

    /** Turns escaped HTML ("&lt;p&gt;") back into markup. */
    fun decodeHtml(html: String?): String? = if (html == null) null else Html.fromHtml(html).toString()
}
