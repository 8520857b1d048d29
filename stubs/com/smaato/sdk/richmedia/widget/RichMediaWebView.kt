// Stand-in for the Smaato rich media SDK's web view (the SDK is not served by a registry): only the
// static touch hook that app/torvoro/TouchDispatcher calls and the callback ads/callbacks/StringBoundViewConsumer
// reports an ad's violation to. The view hands each touch to its gesture detector and reports whether the
// detector took it.
package com.smaato.sdk.richmedia.widget

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RichMediaWebView {
    interface Callback {
        fun onAdViolation(violationType: String?, violationMessage: String?)
    }

    companion object {
        @JvmStatic
        fun a(gestureDetector: GestureDetector, view: View, event: MotionEvent): Boolean =
            gestureDetector.onTouchEvent(event)
    }
}
