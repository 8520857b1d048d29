// Stand-in for the Smaato SDK's in-app browser activity (the SDK is not served by a registry): the
// outlined helpers app/mraid/StringCallbackConsumer ads/callbacks/StringBound*Consumer and ViewActionConsumer call; their bodies
// are not in the tree: each call does nothing.
package com.smaato.sdk.core.browser

class SmaatoSdkBrowserActivity {
    companion object {
        @JvmStatic
        fun g(url: String?, presenter: a_2) = Unit

        @JvmStatic
        fun c(url: String?, presenter: a_2) = Unit

        @JvmStatic
        fun j(url: String?, view: android.widget.TextView) = Unit

        @JvmStatic
        fun h(progressBar: android.widget.ProgressBar) = Unit

        @JvmStatic
        fun i(progressBar: android.widget.ProgressBar) = Unit
    }
}
