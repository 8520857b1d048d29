package com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** The in-app browser a renderer opens for an ad's click-through: shows the page named by the OPEN_URL_KEY extra. */
class MraidInternalBrowser : Activity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("OPEN_URL_KEY")?.let { webView.loadUrl(it) }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
