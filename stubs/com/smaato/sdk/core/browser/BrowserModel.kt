// Stand-in for the Smaato SDK's in-app browser model (the SDK is not served by a registry): the callback
// its errors (and HTTP errors, ads/callbacks/BrowserErrorConsumer) are passed to, and the web view it shows (none until a browser opens);
// its cookie sync (ads/callbacks/SdkActionConsumer, MraidDispatchConsumer) does nothing.
package com.smaato.sdk.core.browser

import android.webkit.WebView
import com.smaato.sdk.core.log.Logger

class BrowserModel {
    @JvmField
    var e: WebView? = null

    // The browser's cookie sync, which ads/callbacks/SdkActionConsumer stops and then forces.
    @JvmField
    var d: CookieSync = CookieSync()

    // The url the browser was asked to load (none until loadUrl), and its logger.
    @JvmField
    var g: String? = null

    @JvmField
    var a: Logger = Logger()

    class CookieSync {
        fun startSync() = Unit

        fun stopSync() = Unit

        fun forceCookieSync() = Unit
    }

    interface Callback {
        fun onGeneralError(errorCode: Int, errorMessage: String?, errorDetail: String?)

        fun onHttpError(request: android.webkit.WebResourceRequest?, response: android.webkit.WebResourceResponse?)

        fun onRenderProcessGone()
    }
}
