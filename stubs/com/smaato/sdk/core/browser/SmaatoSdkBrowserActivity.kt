// Stand-in for the Smaato SDK's in-app browser activity (the SDK is not served by a registry): the
// outlined helper app/mraid/StringCallbackConsumer calls; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.browser

class SmaatoSdkBrowserActivity {
    companion object {
        @JvmStatic
        fun g(url: String?, presenter: a_2) = Unit
    }
}
