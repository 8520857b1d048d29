// Stand-in for the Smaato SDK's interstitial delegate (the SDK is not served by a registry). Its
// internal step is not in the tree: the call does nothing.
package com.smaato.sdk.interstitial.view

class InterstitialAdBaseDelegate {
    fun onCloseClicked() = Unit

    companion object { @JvmStatic fun h(target: InterstitialAdBaseDelegate) = Unit } }
