// Stand-in for the Smaato SDK's measurement classes the app's merged lambda classes call (the SDK
// is not served by a registry; measurement is not run here). Each call does nothing.
package com.smaato.sdk.core.openmeasurement

import android.content.Context
import android.webkit.WebView

class OMWebViewViewabilityTracker { companion object { @JvmStatic fun b(webView: WebView) = Unit } }

interface ViewabilityTracker {
    fun stopTracking()
}

// The video tracker's outlined step app/ads/callbacks/ParamConsumer runs with the video's properties.
class VideoProps

class OMVideoViewabilityTracker {
    companion object {
        @JvmStatic
        fun b(tracker: OMVideoViewabilityTracker, props: VideoProps, events: com.iab.omid.library.smaato.adsession.media.MediaEvents) = Unit
    }
}

class OMViewabilityPlugin { companion object { @JvmStatic fun c(context: Context) = Unit } }
