// Stand-in for the Smaato SDK's interstitial event listener (the SDK is not served by a registry): the listener
// ads/callbacks/CapturingConsumer hands the view model's notifications; no member is called.
package com.smaato.sdk.interstitial

interface EventListener
