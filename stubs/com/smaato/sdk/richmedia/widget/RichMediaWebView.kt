// Stand-in for the Smaato rich media SDK's web view (the SDK is not served by a registry): only the
// static touch hook that app/torvoro/TouchDispatcher calls, the callback ads/callbacks/StringBoundViewConsumer
// and BrowserErrorConsumer report an ad's violation and MRAID url to (with whether the view was clicked, which its
// listener `b` reads through its view `this$0`). The view hands each touch to its gesture detector and reports
// whether the detector took it.
package com.smaato.sdk.richmedia.widget

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RichMediaWebView {
    @JvmField
    var clicked: Boolean = false

    interface Callback {
        fun onAdViolation(violationType: String?, violationMessage: String?)

        fun handleMraidUrl(url: String?, clicked: Boolean)

        fun onRenderProcessGone()

        fun onError()
    }

    class b(@JvmField val `this$0`: RichMediaWebView)

    // An outlined constant ads/callbacks/RegistryConsumer reads before it reports the dialog; its value is not in the tree.
    class c {
        companion object {
            @JvmField
            var b: Int = 0
        }
    }

    companion object {
        @JvmStatic
        fun a(gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean =
            gestureDetector.onTouchEvent(event)
    }
}
