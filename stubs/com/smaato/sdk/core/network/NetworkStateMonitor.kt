// Stand-in for the Smaato SDK's network state monitor (the SDK is not served by a registry): the
// outlined helper the app's change listener (app/mraid/ExposureListener) calls; its body is not in the tree: the call does nothing.
package com.smaato.sdk.core.network

class NetworkStateMonitor {
    companion object {
        @JvmStatic
        fun c(monitor: NetworkStateMonitor, connected: Boolean) = Unit
    }
}
