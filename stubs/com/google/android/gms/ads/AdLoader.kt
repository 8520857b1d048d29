// Stand-in for Google Mobile Ads' native ad loader: a load ends in the ad listener's no-fill
// error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(request: AdRequest) {
        MobileAds.answerNoFill { builder.adListener?.onAdFailedToLoad(it) }
    }

    class Builder(val context: Context, val adUnitId: String) {
        internal var adListener: AdListener? = null
        internal var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        internal var options: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAdLoaded = listener }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun withNativeAdOptions(nativeAdOptions: NativeAdOptions) = apply { options = nativeAdOptions }
        fun build() = AdLoader(this)
    }
}
