/*
 * Wraps a Vungle MREC banner behind the AdProvider contract. load() starts a Vungle banner load on
 * the compliance service's coroutine scope, show() returns the banner's view, and destroy()
 * finishes the ad. Vungle's listener events reach the caller's AdCallback2 through a private
 * ProxyAdListener that holds the callback only weakly, so a collected callback silently drops
 * them. bannerAd and callbackProxy are written inside the launched coroutine, so show() and
 * destroy() see them only after that coroutine has run.
 */
package vungle.adapter

import android.app.Activity
import android.view.View
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BannerAdListener
import com.vungle.ads.VungleError
import app.ads.provider.AdCallback2
import app.ads.provider.AdProvider
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class VungleMrecAdapter(
    placements: Map<String, String>,
    childDirected: Boolean,
    appServices: AppServices
) : AdProvider {
    private val placementData: VunglePlacementData
    private val appServices: AppServices
    private val childDirected: Boolean
    /**
     * Both stay null until load()'s coroutine assigns them, and show() treats a null banner as not
     * ready.
     */
    private var bannerAd: BannerAd? = null
    private var callbackProxy: ProxyAdListener? = null

    init {
        placementData = VunglePlacementData.fromMap(placements)
        this.appServices = appServices
        this.childDirected = childDirected
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        appServices.complianceService.scope.launch {
            // Only a weak reference is kept, so neither this adapter nor Vungle's listener keeps
            // the caller's callback alive.
            val weakCallback = WeakReference(callback)
            val listener = ProxyAdListener(weakCallback)
            callbackProxy = listener
            bannerAd = VungleProxy.loadBanner(
                VungleLoadResult.LoadRequest(
                    placementData,
                    activity,
                    childDirected,
                    appServices.persistenceService
                ),
                size = BannerAdSize.VUNGLE_MREC,
                adListener = listener
            )
        }
    }

    override fun show(): View? {
        if (bannerAd != null) {
            // onShown is sent as soon as a banner exists, before bannerView is read. A null
            // bannerView then falls through, and the same callback also receives the AD_NOT_READY
            // failure below.
            if (callbackProxy != null) {
                val callback = callbackProxy!!.callbackRef.get()
                callback?.onShown()
            }
            val bannerView = bannerAd!!.bannerView
            if (bannerView != null) {
                return bannerView
            }
        }
        // If callbackProxy is also unset, because load()'s coroutine has not run or release() was
        // called, nothing is reported and null is returned.
        if (callbackProxy != null) {
            val callback = callbackProxy!!.callbackRef.get()
            callback?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Vungle failed to show ad. No mrec ad was ready."
                )
            )
        }
        return null
    }

    override fun destroy() {
        if (callbackProxy != null) {
            val callback = callbackProxy!!.callbackRef.get()
            callback?.onClosed()
        }
        // Finishing the ad and detaching its listener stops later Vungle events from reaching the
        // callback. bannerAd itself stays assigned.
        bannerAd?.finishAd()
        bannerAd?.adListener = null
        callbackProxy = null
    }

    override fun onPause(activity: Activity) {
    }

    /**
     * Only drops the listener link, so later show() and destroy() calls report nothing. The banner
     * is left untouched.
     */
    override fun release() {
        callbackProxy = null
    }

    private class ProxyAdListener(callback: WeakReference<AdCallback2>) :
        BannerAdListener {
        val callbackRef: WeakReference<AdCallback2>

        init {
            this.callbackRef = callback
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdStart(baseAd: BaseAd) {
        }

        override fun onAdImpression(baseAd: BaseAd) {
            callbackRef.get()?.onImpression()
        }

        override fun onAdEnd(baseAd: BaseAd) {
            callbackRef.get()?.onClosed()
        }

        override fun onAdClicked(baseAd: BaseAd) {
            callbackRef.get()?.onClicked()
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {
        }

        /**
         * A null code gives ErrorCode.OTHER and a null code string. For example, code 10020 yields
         * SDK_NETWORK_ERROR with the string "10020", and an unlisted code yields OTHER with its
         * number as the string.
         */
        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            val callback = callbackRef.get()
            // Maps Vungle load error codes to the ad error codes
            callback?.onLoadFailed(
                AdError2(
                    if (adError.code == null) ErrorCode.OTHER else when (adError.code) {
                        10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                        10001 -> ErrorCode.NO_FILL
                        6 -> ErrorCode.SDK_NOT_INITIALIZED
                        else -> ErrorCode.OTHER
                    },
                    adError.localizedMessage,
                    if (adError.code == null) null else adError.code.toString(),
                    null
                )
            )
        }

        /**
         * Play failures map 304 to AD_EXPIRED and 10010 to AD_NOT_READY. Any other code, null
         * included, becomes OTHER.
         */
        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            val callback = callbackRef.get()
            callback?.onShowFailed(
                AdFailure(
                    when (adError.code) {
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
