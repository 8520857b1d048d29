// Stand-in for Google Ad Manager's request, banner view and interstitial: the same no-fill
// behaviour as the AdMob classes they extend.
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerAdRequest private constructor(builder: Builder) : AdRequest(builder) {
    val customTargeting: Map<String, String> = builder.customTargeting.toMap()

    class Builder : AdRequest.Builder() {
        internal val customTargeting = LinkedHashMap<String, String>()

        fun addCustomTargeting(key: String, value: String) = apply { customTargeting[key] = value }

        override fun build(): AdManagerAdRequest = AdManagerAdRequest(this)
    }
}

class AdManagerAdView(context: Context) : BaseAdView(context) {
    var adSizes: Array<out AdSize> = emptyArray()
        private set

    fun setAdSizes(vararg sizes: AdSize?) {
        adSizes = sizes.filterNotNull().toTypedArray()
        adSize = adSizes.firstOrNull()
    }
}

abstract class AdManagerInterstitialAd : InterstitialAd() {
    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdManagerAdRequest, loadCallback: AdManagerInterstitialAdLoadCallback) {
            MobileAds.answerNoFill(loadCallback)
        }
    }
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
