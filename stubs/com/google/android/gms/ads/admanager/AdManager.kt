// Stand-in for Google Ad Manager's request, banner view and interstitial: the same no-fill
// behaviour as the AdMob classes they extend.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerAdRequest private constructor(builder: Builder) : AdRequest(builder) {
    val customTargeting: Map<String, String> = builder.customTargeting.toMap()
    /** The ad markup of a server-to-server bid, rendered in place of a request to the ad server. */
    val adString: String? = builder.adString

    class Builder : AdRequest.Builder() {
        internal val customTargeting = LinkedHashMap<String, String>()
        internal var adString: String? = null

        fun addCustomTargeting(key: String, value: String) = apply { customTargeting[key] = value }

        fun setAdString(adString: String) = apply { this.adString = adString }

        override fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle): Builder = apply { super.addNetworkExtrasBundle(adapterClass, extras) }

        override fun setRequestAgent(agent: String): Builder = apply { super.setRequestAgent(agent) }

        override fun build(): AdManagerAdRequest = AdManagerAdRequest(this)
    }
}

class AdManagerAdView(context: Context) : BaseAdView(context) {
    private var sizes: Array<out AdSize> = emptyArray()

    fun getAdSizes(): Array<out AdSize> = sizes

    fun setAdSizes(vararg adSizes: AdSize?) {
        sizes = adSizes.filterNotNull().toTypedArray()
        adSize = sizes.firstOrNull()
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
