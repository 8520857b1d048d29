/*
 * Wraps a Vungle BannerAd behind BannerAdapter: load starts an asynchronous load through
 * VungleProxy in the compliance service's scope, SDK events reach the callback through
 * BannerListener, show hands out the loaded banner view, and destroy finishes the ad and clears
 * state. Vungle error codes are mapped onto the app's load and show failure types.
 */
package vungle.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import ads.size.BannerSize2
import app.ads.provider.AdCallback2
import kotlinx.coroutines.launch
import mediation.BannerAdapter
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdListener
import com.vungle.ads.VungleError
import java.lang.ref.WeakReference

/**
 * Banner adapter (320x50), the banner twin of [VungleMrecAdapter]: the SDK listener reaches the
 * callback only through a weak reference.
 */
class VungleBannerAdapter(
    placements: Map<String, String>,
    private val childDirected: Boolean,
    private val appServices: AppServices
) : BannerAdapter {
    /**
     * Parsed once at construction, so every load uses the same placement.
     */
    private val placementData: VunglePlacementData = VunglePlacementData.fromMap(placements)
    /**
     * Null until the launched load returns, and again after destroy; show() treats null as not
     * ready.
     */
    private var bannerAd: BannerAd? = null
    private var callbackRef: WeakReference<AdCallback2>? = null

    /**
     * Both sizes are NORMAL whatever the context, matching the BANNER size requested in load.
     */
    override fun getAdaptiveBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    override fun getBannerSize(context: Context): BannerSize2 = BannerSize2.NORMAL

    override fun onResume(activity: Activity) {}

    override fun load(activity: Activity, adProviderProxyCallback: AdCallback2) {
        val weakCallback = WeakReference(adProviderProxyCallback)
        // Stored before the coroutine starts, so a show() that comes before the load completes can
        // still report AD_NOT_READY.
        callbackRef = weakCallback
        // The listener gets the same weak reference, so load success or failure arrives through
        // it, not through bannerAd being set.
        appServices.complianceService.scope.launch {
            bannerAd = VungleProxy.loadBanner(
                VungleLoadResult.LoadRequest(placementData, activity, childDirected, appServices.persistenceService),
                size = com.vungle.ads.BannerAdSize.BANNER,
                adListener = BannerListener(weakCallback)
            )
        }
    }

    override fun show(): View? {
        val view = bannerAd?.bannerView
        if (view != null) {
            callbackRef?.get()?.onShown()
            return view
        }
        callbackRef?.get()?.onShowFailed(
            AdFailure(AdFailureReason.AD_NOT_READY, "Vungle failed to show ad. No banner ad was ready.")
        )
        return null
    }

    /**
     * After this, show() returns null without any report, since callbackRef is cleared too.
     */
    override fun destroy() {
        bannerAd?.finishAd()
        bannerAd = null
        callbackRef = null
    }

    /**
     * Each event goes through get(), so once the callback has been collected the event is dropped
     * silently.
     */
    private class BannerListener(private val callbackRef: WeakReference<AdCallback2>) : BannerAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdStart(baseAd: BaseAd) {}

        override fun onAdImpression(baseAd: BaseAd) {
            callbackRef.get()?.onImpression()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            callbackRef.get()?.onClicked()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {}

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            // The same code mapping as the MREC adapter's.
            callbackRef.get()?.onLoadFailed(
                AdError2(
                    when (adError.code) {
                        // Example: code 10020 becomes SDK_NETWORK_ERROR; a null code falls to
                        // OTHER and is passed on as a null code string.
                        10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                        10001 -> ErrorCode.NO_FILL
                        6 -> ErrorCode.SDK_NOT_INITIALIZED
                        else -> ErrorCode.OTHER
                    },
                    adError.localizedMessage,
                    adError.code?.toString(),
                    null
                )
            )
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            callbackRef.get()?.onShowFailed(
                AdFailure(
                    when (adError.code) {
                        // Unlike the load mapping, only two codes get their own reason here, and
                        // the raw code is not passed on, only the message.
                        304 -> AdFailureReason.AD_EXPIRED
                        10010 -> AdFailureReason.AD_NOT_READY
                        else -> AdFailureReason.OTHER
                    },
                    adError.localizedMessage
                )
            )
        }
    }
}
