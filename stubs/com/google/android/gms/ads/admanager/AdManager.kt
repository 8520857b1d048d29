// Stand-in for Google Ad Manager's request, banner view and interstitial: the banner view loads as
// the AdMob one it extends; an interstitial load hands out a plain ad (PlainAdManagerInterstitialAd),
// or, where a test's own call set MobileAds.noFill, ends in the load callback's no-fill error.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerAdRequest private constructor(builder: Builder) : AdRequest(builder) {
    class Builder : AdRequest.Builder() {
        fun addCustomTargeting(key: String, value: String) = this

        fun addCustomTargeting(key: String, values: List<String>) = this

        override fun setAdString(adString: String): Builder = this

        override fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = this

        override fun setRequestAgent(agent: String?): Builder = this

        override fun build(): AdManagerAdRequest = AdManagerAdRequest(this)
    }
}

class AdManagerAdView(context: Context) : BaseAdView(context) {
    fun setAdSizes(vararg adSizes: AdSize?) {
        adSize = adSizes.firstOrNull { it != null }
    }
}

abstract class AdManagerInterstitialAd : InterstitialAd() {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdManagerAdRequest, loadCallback: AdManagerInterstitialAdLoadCallback) {
            if (!MobileAds.noFill) {
                Handler(Looper.getMainLooper()).post { loadCallback.onAdLoaded(PlainAdManagerInterstitialAd(adUnitId)) }
            } else {
                MobileAds.answerNoFill(loadCallback)
            }
        }
    }
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
