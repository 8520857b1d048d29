// Stand-in for the Smaato SDK's measurement classes the app's merged lambda classes call (the SDK
// is not served by a registry; measurement is not run here). Each call does nothing.
package com.smaato.sdk.core.openmeasurement

import android.content.Context
import android.webkit.WebView

class OMWebViewViewabilityTracker { companion object { @JvmStatic fun b(webView: WebView) = Unit } }

interface ViewabilityTracker {
    fun stopTracking()
}

class OMViewabilityPlugin { companion object { @JvmStatic fun c(context: Context) = Unit } }
