// Stand-in for the Vungle (Liftoff) ad SDK's ads and their listeners (the SDK is not served by a
// registry). A load (on the main thread) fills for any non-empty placement once VungleAds is
// initialized: onAdLoaded; else onAdFailedToLoad with the SDK's not-initialized (6) or no-fill
// (10001) code. A header-bidding load (with the bid's markup) holds that bid's ad; an empty markup
// has nothing to render and is no fill (10001). A loaded ad plays once: play starts the plain ad (stubs/adstandin), telling
// onAdStart and onAdImpression as it shows, onAdClicked for a tap, onAdRewarded (rewarded) and
// onAdEnd as it closes; play without an ad ends in onAdFailedToPlay (10010). A banner's view and a
// native ad's texts are the plain ad's; a native ad's media is the plain ad's panel, which a tap
// plays full screen (onAdStart, onAdClicked, onAdEnd as above).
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

    /** Loaded and not yet played. */
    protected var ready = false

    fun load(adMarkup: String? = null) {
        Handler(Looper.getMainLooper()).post {
            when {
                !VungleAds.isInitialized() ->
                    adListener?.onAdFailedToLoad(this, VungleError(6, "The SDK is not initialized."))
                placementId.isEmpty() ->
                    adListener?.onAdFailedToLoad(this, VungleError(10001, "No fill for placement $placementId."))
                adMarkup?.isEmpty() == true ->
                    adListener?.onAdFailedToLoad(this, VungleError(10001, "No bid markup to load."))
                else -> {
                    ready = true
                    adListener?.onAdLoaded(this)
                }
            }
        }
    }

    fun canPlayAd(): Boolean = ready
}

class AdConfig {
    var backButtonImmediatelyEnabled: Boolean = false
    var adOrientation: Int = 2
}

open class FullscreenAd(context: Context, placementId: String, val adConfig: AdConfig) :
    BaseAd(context, placementId) {
    fun play() {
        if (!ready) {
            adListener?.onAdFailedToPlay(this, VungleError(10010, "No ad to play."))
            return
        }
        ready = false
        adstandin.PlainAd.showFullScreen(context, "Vungle",
            onShown = {
                adListener?.onAdStart(this)
                adListener?.onAdImpression(this)
            },
            onClick = { adListener?.onAdClicked(this) },
            onClosed = {
                (adListener as? RewardedAdListener)?.onAdRewarded(this)
                adListener?.onAdEnd(this)
            })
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
    private var view: android.view.View? = null

    // The plain ad once loaded; impression as it is placed in a window.
    val bannerView: android.view.View?
        get() {
            if (!ready) return null
            return view ?: adstandin.PlainAd.view(context, "Vungle") { adListener?.onAdClicked(this) }.also {
                it.addOnAttachStateChangeListener(object : android.view.View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: android.view.View) {
                        adListener?.onAdImpression(this@BannerAd)
                    }

                    override fun onViewDetachedFromWindow(v: android.view.View) = Unit
                })
                view = it
            }
        }

    fun finishAd() {
        adListener = null
        ready = false
        view = null
    }
}

class NativeAd(context: Context, placementId: String) : BaseAd(context, placementId) {
    // The plain ad's texts; a tap on a registered view is a click.
    val adTitle: String get() = if (ready) "Vungle ad" else ""
    val adBodyText: String get() = if (ready) "A plain ad." else ""
    val adCallToActionText: String get() = if (ready) "Open" else ""

    private var registered: List<android.view.View?> = emptyList()

    fun registerViewForInteraction(
        container: android.widget.FrameLayout,
        mediaView: com.vungle.ads.internal.ui.view.MediaView,
        iconView: android.widget.ImageView?,
        clickableViews: List<android.view.View?>?,
    ) {
        registered = clickableViews.orEmpty()
        registered.forEach { it?.setOnClickListener { adListener?.onAdClicked(this) } }
        // The media is the plain ad: a tap plays it full screen, and leaving it ends the ad.
        container.addView(adstandin.PlainAd.view(context, "Vungle") {
            adstandin.PlainAd.showFullScreen(context, "Vungle",
                onShown = { adListener?.onAdStart(this) },
                onClick = { adListener?.onAdClicked(this) },
                onClosed = { adListener?.onAdEnd(this) })
        })
        adListener?.onAdImpression(this)
    }

    fun unregisterView() {
        registered.forEach { it?.setOnClickListener(null) }
        registered = emptyList()
    }
}
