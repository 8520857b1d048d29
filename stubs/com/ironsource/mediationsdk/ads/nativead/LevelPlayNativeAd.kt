// Stand-in for the ironSource (LevelPlay) SDK's native ad and its adapter data (the SDK is not
// served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource.mediationsdk.ads.nativead

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

class LevelPlayNativeAd { companion object { @JvmStatic fun c(target: LevelPlayNativeAd, info: AdInfo) = Unit } }

class AdapterNativeAdData
