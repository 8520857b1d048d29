// Stand-in for the Smaato SDK's client-side-mediation interstitial delegate (the SDK is not served by a
// registry): app/interstitial/consumers/CsmContentConsumer only checks for it and keeps it on the delegate.
package com.smaato.sdk.interstitial.model.csm

open class InterstitialCsmBaseDelegate
