// Stand-in for Google Mobile Ads' native ad loader: a load hands a plain native ad (PlainNativeAd)
// to the native-ad listener, or, where a test's own call set MobileAds.noFill, ends in the ad
// listener's no-fill error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.PlainNativeAd

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(request: AdRequest) {
        if (!MobileAds.noFill) {
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                builder.onNativeAdLoaded?.onNativeAdLoaded(PlainNativeAd(builder.adListener))
            }
            return
        }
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
