// Stand-in for the Vungle (Liftoff) ad SDK's ads and their listeners (the SDK is not served by a
// registry). No ad ever fills: a load ends in the listener's onAdFailedToLoad with the SDK's
// no-fill code (10001) on the main thread, an ad is never playable, and play ends in
// onAdFailedToPlay with the not-ready code (10010).
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
    fun onAdEnd(baseAd: BaseAd)
}

interface InterstitialAdListener : BaseAdListener

interface RewardedAdListener : BaseAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

interface BannerAdListener : BaseAdListener

interface NativeAdListener : BaseAdListener

abstract class BaseAd(val context: Context, val placementId: String) {
    var adListener: BaseAdListener? = null

    fun load(adMarkup: String? = null) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdFailedToLoad(this, VungleError(10001, "No fill for placement $placementId."))
        }
    }

    fun canPlayAd(): Boolean = false
}

class AdConfig {
    var backButtonImmediatelyEnabled: Boolean = false
    var adOrientation: Int = 2
}

open class FullscreenAd(context: Context, placementId: String, val adConfig: AdConfig) :
    BaseAd(context, placementId) {
    fun play() {
        adListener?.onAdFailedToPlay(this, VungleError(10010, "No ad to play."))
    }
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) :
    FullscreenAd(context, placementId, adConfig)

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) :
    FullscreenAd(context, placementId, adConfig)

class BannerAdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = BannerAdSize(320, 50)
        @JvmField val VUNGLE_MREC = BannerAdSize(300, 250)
    }
}

class BannerAd(context: Context, placementId: String, val adSize: BannerAdSize) :
    BaseAd(context, placementId) {
    // No banner ever loads, so there is no view to place.
    val bannerView: android.view.View? get() = null

    fun finishAd() {
        adListener = null
    }
}

class NativeAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    // No native ad ever loads, so its texts stay empty and nothing is registered.
    val adTitle: String = ""
    val adBodyText: String = ""
    val adCallToActionText: String = ""

    fun registerViewForInteraction(
        container: android.widget.FrameLayout,
        mediaView: com.vungle.ads.internal.ui.view.MediaView,
        iconView: android.widget.ImageView?,
        clickableViews: List<android.view.View?>?,
    ) = Unit

    fun unregisterView() = Unit
}
