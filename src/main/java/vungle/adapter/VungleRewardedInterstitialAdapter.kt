/*
 * Presents a Vungle InterstitialAd as a rewarded placement behind the AdProviderFactory contract.
 * load keeps the callback and, inside a coroutine on the compliance service's scope, gets the ad
 * from VungleProxy using the parsed placements, the child-directed flag and the persistence
 * service. ProxyInterstitialListener forwards SDK events to the callback through a weak reference.
 * Because the interstitial listener has no reward event, it grants the reward when the ad ends.
 * show plays the stored ad only if the SDK reports that it can play, and otherwise reports
 * AD_NOT_READY.
 */
package vungle.adapter

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import java.lang.ref.WeakReference
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import kotlinx.coroutines.launch

internal class VungleRewardedInterstitialAdapter(
    private val placements: Map<String, String>,
    private val childDirected: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {

    private val placementData: VunglePlacementData = VunglePlacementData.fromMap(placements)
    private var callback: AdCallback2? = null
    /**
     * Null until the load coroutine assigns the proxy's result, so calling show before then fails
     * as not ready.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun destroy() {
        // Clears only the callback; the stored ad and the listener's weak reference remain.
        callback = null
    }

    override fun show(activity: Activity) {
        interstitialAd?.let {
            if (it.canPlayAd()) {
                // onShown is reported before play is started.
                callback?.onShown()
                interstitialAd?.play()
                return
            }
        }

        callback?.onShowFailed(
            AdFailure(
                AdFailureReason.AD_NOT_READY,
                "Vungle failed to show ad. No rewarded interstitial ad was ready."
            )
        )
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        // Assigned before the coroutine starts, so the show path has a target while loading is
        // still in progress.
        this.callback = callback
        appServices.complianceService.scope.launch {
            interstitialAd =
                    VungleProxy.loadInterstitialAd(
                        VungleLoadResult.LoadRequest(
                            placementData,
                            activity,
                            childDirected,
                            appServices.persistenceService
                        ),
                        adListener = ProxyInterstitialListener(WeakReference(callback))
                    )
        }
    }

    override fun onPause(activity: Activity) {
        // no-op
    }

    /**
     * Uses a weak reference, so events stop reaching the callback once it has been garbage
     * collected.
     */
    internal class ProxyInterstitialListener(
        private val callbackRef: WeakReference<AdCallback2>
    ) : InterstitialAdListener {
        override fun onAdClicked(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onClicked()
        }

        override fun onAdEnd(baseAd: com.vungle.ads.BaseAd) {
            // Each end of the ad counts as earning the reward; onRewarded is sent before onClosed
            // so the reward arrives before the close.
            callbackRef.get()?.onRewarded()
            callbackRef.get()?.onClosed()
        }

        override fun onAdFailedToLoad(baseAd: com.vungle.ads.BaseAd, adError: VungleError) {
            callbackRef.get()?.let { callback ->
                val errorCode = adError.code
                callback.onLoadFailed(
                    AdError2(
                                errorCode?.let {
                                    when (it) {
                                        10020,
                                        10011 -> ErrorCode.SDK_NETWORK_ERROR
                                        10001 -> ErrorCode.NO_FILL
                                        6 -> ErrorCode.SDK_NOT_INITIALIZED
                                        else -> ErrorCode.OTHER
                                    }
                                } ?: ErrorCode.OTHER,
                        adError.localizedMessage,
                        errorCode?.toString(),
                        null
                    )
                )
            }
        }

        override fun onAdFailedToPlay(baseAd: com.vungle.ads.BaseAd, adError: VungleError) {
            // Play failures map 304 to AD_EXPIRED, 10010 to AD_NOT_READY and all other codes to
            // OTHER.
            callbackRef.get()?.onShowFailed(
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

        override fun onAdImpression(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onImpression()
        }

        /**
         * Leaving the application and the ad's start are not forwarded to the callback.
         */
        override fun onAdLeftApplication(baseAd: com.vungle.ads.BaseAd) = Unit

        override fun onAdLoaded(baseAd: com.vungle.ads.BaseAd) {
            callbackRef.get()?.onLoaded()
        }

        override fun onAdStart(baseAd: com.vungle.ads.BaseAd) = Unit
    }
}
