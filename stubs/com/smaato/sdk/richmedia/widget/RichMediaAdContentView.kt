// Stand-in for the Smaato rich media SDK's ad content view (the SDK is not served by a registry): the outlined
// steps ads/callbacks/CapturingConsumer and app/ads/callbacks/ParamConsumer run with the view's callback; their bodies are
// not in the tree: each call does nothing.
package com.smaato.sdk.richmedia.widget

import com.smaato.sdk.core.util.Whatever

class RichMediaAdContentView {
    interface Callback

    companion object {
        @JvmStatic
        fun d(view: RichMediaAdContentView, callback: Callback, value: Whatever) = Unit

        @JvmStatic
        fun i(view: RichMediaAdContentView, callback: Callback, value: Whatever) = Unit
    }
}
