// Stand-in for the Smaato SDK's interstitial listener notifications (the SDK is not served by a registry): the
// outlined error notice ads/callbacks/CapturingConsumer runs; its body is not in the tree: the call does nothing.
package com.smaato.sdk.interstitial.viewmodel

import com.smaato.sdk.interstitial.EventListener

class EventListenerNotifications {
    companion object {
        @JvmStatic
        fun d(notifications: EventListenerNotifications, error: Throwable?, listener: EventListener) = Unit
    }
}
