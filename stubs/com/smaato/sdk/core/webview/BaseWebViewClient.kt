// Stand-in for the Smaato SDK's web-view client (the SDK is not served by a registry): its callback type
// and the outlined helpers the app's merged lambda classes call. Their bodies are not in the tree: each call
// does nothing.
package com.smaato.sdk.core.webview

import android.webkit.WebViewClient

open class BaseWebViewClient : WebViewClient() {
    interface WebViewClientCallback {
        fun onRenderProcessGone()
    }

    companion object {
        @JvmStatic
        fun a(url: String?, callback: WebViewClientCallback) = Unit

        @JvmStatic
        fun e(url: String?, callback: WebViewClientCallback) = Unit

        @JvmStatic
        fun c(request: android.webkit.WebResourceRequest?, response: android.webkit.WebResourceResponse?, callback: WebViewClientCallback) = Unit
    }
}
