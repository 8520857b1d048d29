/*
 * Adapts one vendor SDK's interstitial ad to the AdProviderFactory contract. load() builds an
 * InterstitialCallback2 that holds the caller's callback weakly, then starts the SDK load in the
 * compliance service's coroutine scope, so the ad arrives later. SDK events are turned into the
 * caller's load, show, close and impression calls through that wrapper. show() plays the ad held
 * in interstitialAd, or reports not-ready when there is none. destroy() only drops the reference.
 */
package ads

import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import app.felis.main.ActivityMultiCallback
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import notifications.LambdaDispatcher

class DorlebexInterstitialAdapter(
    placementsMap: Map<String, String>,
    private val appServices: AppServices
) : AdProviderFactory {
    /**
     * Parsed from the placement map on first access, inside the load coroutine.
     */
    private val placementData: DorlebexPlacementData by lazy { DorlebexPlacementData.fromMap(placementsMap) }

    /**
     * The ad that show() plays; destroy() sets it back to null.
     */
    internal var interstitialAd: InterstitialAd? = null
    @JvmField
    internal var callbackRef: InterstitialCallback2? = null

    /**
     * adReadyListener gets the loaded ad before the caller is told anything.
     */
    class InterstitialCallback2(
        internal val callbackRef: WeakReference<AdCallback2?>,
        private val adReadyListener: (InterstitialAd?) -> Any?
    ) : InterstitialAdCallback {
        /**
         * Computed on first use and reused; getCallback() casts it to AdCallback2?.
         */
        private val resolvedCallback by lazy(ActivityMultiCallback(this, 8))

        override fun onAdLoaded(ad: InterstitialAd?) {
            // Runs before onLoaded, so what the listener does with the ad is done when the caller
            // reacts to the load.
            adReadyListener.invoke(ad)
            getCallback()?.onLoaded()
        }

        override fun onAdShown(ad: InterstitialAd?) {
            getCallback()?.onShown()
        }

        override fun onAdFailedToShow(error: DorlebexError?) {
            getCallback()?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_INCOMPLETE,
                    error?.message
                )
            )
        }

        override fun onAdClosed(ad: InterstitialAd?) {
            getCallback()?.onClosed()
        }

        override fun onAdImpression() {
            getCallback()?.onImpression()
        }

        override fun onAdFailedToLoad(error: DorlebexError?) {
            // Every load failure is mapped to NO_FILL, whatever the SDK error; only its message is
            // passed on, or null.
            getCallback()?.onLoadFailed(
                AdError2(
                    ErrorCode.NO_FILL,
                    error?.message
                )
            )
        }

        fun getCallback(): AdCallback2? = resolvedCallback as AdCallback2?
    }


    override fun load(activity: Activity, callback: AdCallback2) {
        // Replaced on each load, so a failed show() is reported to the latest caller.
        callbackRef = InterstitialCallback2(WeakReference(callback), LambdaDispatcher(this, 3))
        appServices.complianceService.scope.launch {
            // The load handler receives the caller's callback directly, as well as the weakly held
            // copy in callbackRef.
            DorlebexProxy.prepareFullscreenAdLoad(
                activity,
                placementData,
                InterstitialLoadHandler(
                    activity,
                    this@DorlebexInterstitialAdapter,
                    callback
                )
            )
        }
    }

    override fun onPause(activity: Activity) {
    }

    override fun destroy() {
        // Only the reference is dropped; no SDK call is made on the ad.
        interstitialAd = null
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd
        if (ad != null) {
            // The show is reported from the SDK's own onAdShown, once the SDK has shown the ad.
            ad.show()
        } else {
            callbackRef?.getCallback()?.onShowFailed(
                AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Ad is null"
                )
            )
        }
    }
}
