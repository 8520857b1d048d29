// Stand-in for the Smaato rich media SDK's ad content view (the SDK is not served by a registry): the outlined
// step ads/callbacks/CapturingConsumer runs with the view's callback; its body is not in the tree: the call does nothing.
package com.smaato.sdk.richmedia.widget

import com.smaato.sdk.core.util.Whatever

class RichMediaAdContentView {
    interface Callback

    companion object {
        @JvmStatic
        fun d(view: RichMediaAdContentView, callback: Callback, value: Whatever) = Unit
    }
}
