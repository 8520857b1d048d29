/*
 * Wraps a non-bidding Vungle interstitial behind the AdProviderFactory interface and reports
 * everything to a single AdCallback2. load stores the callback, then on the compliance service
 * scope builds a load request from the placement data and asks VungleProxy to load the ad. SDK
 * events arrive through a private listener that reaches the same callback through a weak
 * reference. show plays the ad only when the SDK says it can and otherwise reports a show failure.
 */
package vungle.adapter

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.AdError2 as AdLoadError
import app.ads.result.ErrorCode
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.vungle.ads.BaseAd
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import com.vungle.ads.InterstitialAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

internal class VungleInterstitialAdapter(
    private val placements: Map<String, String>,
    private val legislationFlag: Boolean,
    private val appServices: AppServices
) : AdProviderFactory {

    private var callback: AdCallback2? = null
    private var ad: InterstitialAd? = null
    /**
     * Parsed once at construction from the placement map, so every load uses the same placement
     * data.
     */
    private val placementData = VunglePlacementData.fromMap(placements)

    override fun destroy() {
        // Clears only the stored callback; the listener created in load keeps its own weak
        // reference to the callback that was passed there.
        this.callback = null
    }

    override fun show(activity: Activity) {
        if (ad?.canPlayAd() == true) {
            // onShown is reported before play is called, and a null or unplayable ad yields
            // AD_NOT_READY instead.
            callback?.onShown()
            ad?.play()
        } else {
            callback?.onShowFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Vungle failed to show ad. No interstitial ad was ready."))
        }
    }

    override fun load(activity: Activity, callback: AdCallback2) {
        this.callback = callback
        appServices.complianceService.scope.launch {
            val loadRequest = VungleLoadResult.LoadRequest(
                placementData,
                activity,
                legislationFlag,
                appServices.persistenceService
            )
            // ad is replaced on each load and keeps its previous value until the coroutine reaches
            // this assignment.
            ad = VungleProxy.loadInterstitialAd(
                loadRequest,
                adListener = VungleInterstitialAdListener(WeakReference(callback))
            )
        }
    }

    override fun onPause(activity: Activity) {}

    /**
     * Each SDK event maps to one callback method; onAdStart and onAdLeftApplication are ignored,
     * and any event is dropped once the callback is no longer reachable elsewhere.
     */
    private class VungleInterstitialAdListener(private val callbackRef: WeakReference<AdCallback2>) : InterstitialAdListener {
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
            callbackRef.get()?.let { callback ->
                val code = adError.code
                // Vungle error codes mapped to load error codes
                val errorCode = when (code) {
                    6 -> ErrorCode.SDK_NOT_INITIALIZED
                    10001 -> ErrorCode.NO_FILL
                    10011, 10020 -> ErrorCode.SDK_NETWORK_ERROR
                    else -> ErrorCode.OTHER
                }
                // This uses the same mapping as the bidding adapter; for example, code 6 gives
                // SDK_NOT_INITIALIZED with "6" as the error code string.
                callback.onLoadFailed(AdLoadError(errorCode, adError.localizedMessage, code.toString(), null))
            }
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            callbackRef.get()?.let { callback ->
                val code = adError.code
                val reason = when (code) {
                    304 -> AdFailureReason.AD_EXPIRED
                    10010 -> AdFailureReason.AD_NOT_READY
                    else -> AdFailureReason.OTHER
                }
                // Code 304 becomes AD_EXPIRED, 10010 becomes AD_NOT_READY and every other code
                // becomes OTHER, each carrying the SDK's message.
                callback.onShowFailed(AdFailure(reason, adError.localizedMessage))
            }
        }

        override fun onAdLoaded(baseAd: BaseAd) {
            callbackRef.get()?.onLoaded()
        }
    }
}
