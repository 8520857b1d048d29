/*
 * Loads and shows a Dorlebex interstitial. onActivityReady asks the proxy to prepare the SDK on
 * the main thread, and a Loaded result starts the SDK's interstitial load with a Listener. The
 * Listener and show share the interstitial field: the Listener sets it when the ad loads, and show
 * takes it and clears it, so each loaded ad is shown at most once. Show, impression and close
 * events reach the adapter's own showFailed, scheduleCleanup and scheduleLoad.
 */
package g.p.f.b.i.m

import ads.DorlebexProxy
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import android.app.Activity
import app.ads.load.AdLoadResult
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd
import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAdCallback
import com.dorlebex.sdk.api.general.DorlebexError
import com.ixtenix.inventory.navidad.adapters.dorlebex.data.DorlebexPlacementData
import filter.AdFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The Dorlebex interstitial that navidad's DorlebexAdAdapterFactory builds for an "interstitial"
 * adapter config: the network's one SDK start ([DorlebexProxy], with the placement's publisherId and
 * securityToken) and then the SDK's interstitial; its events go to the adapter's callbacks as the
 * other networks' interstitials report theirs (impression, close).
 */
open class DorlebexInterstitialAd(
    adUnitName: String,
    sdkId: String,
    hasExpiry: Boolean,
    timeoutSeconds: Int,
    placements: Map<String, String>,
    filters: List<AdFilter>,
    private val appServices: AppServices,
    taskExecutor: TaskExecutor,
    callbacks: AdLoadCallbacks,
    private val proxy: DorlebexProxy,
    bidPrice: Double,
) : AbstractFacebookAd(adUnitName, sdkId, hasExpiry, timeoutSeconds, filters, appServices, taskExecutor, callbacks, bidPrice) {

    /**
     * The placement map is parsed once, at construction, for the proxy's SDK start.
     */
    private val placementData = DorlebexPlacementData.fromMap(placements)
    /**
     * Listener.onAdLoaded sets this field; show and performLoad clear it.
     */
    private var interstitial: InterstitialAd? = null

    override fun performLoad() {
        interstitial = null
    }

    override fun onActivityReady(activity: Activity) {
        appServices.complianceService.scope.launch(Dispatchers.Main) {
            // A Loaded result only means the SDK is ready. The ad itself is then requested with
            // the activity and a new Listener, and the placement data is not passed to that call.
            proxy.prepareFullscreenAdLoad(activity, placementData) { result ->
                when (result) {
                    is AdLoadResult.Loaded -> InterstitialAd.load(activity, Listener())
                    is AdLoadResult.Failure -> handleCallback(AdError2(result.type, result.message))
                    else -> {}
                }
            }
        }
    }

    override fun show(activity: Activity) {
        val ad = interstitial
        if (ad != null) {
            // The field is cleared before show, so a second show without a fresh load takes the
            // not-ready path.
            interstitial = null
            ad.show()
        } else {
            // Without a loaded ad, the failure is posted to the main thread through the
            // dispatcher, which must be set by then.
            dispatcher!!.executeOnMainThread { showFailed(AdFailure(AdFailureReason.AD_NOT_READY, "Ad is null")) }
        }
    }

    /**
     * This is an inner class so that its callbacks can write interstitial and call the adapter's
     * methods.
     */
    private inner class Listener : InterstitialAdCallback {
        override fun onAdLoaded(ad: InterstitialAd?) {
            interstitial = ad
            refreshState()
        }
        /**
         * Every load failure is reported as NO_FILL. A null error gives a null message.
         */
        override fun onAdFailedToLoad(error: DorlebexError?) = handleCallback(AdError2(ErrorCode.NO_FILL, error?.message))
        /**
         * The qualified call reaches the adapter's onAdShown, not this override.
         */
        override fun onAdShown(ad: InterstitialAd?) = this@DorlebexInterstitialAd.onAdShown()
        override fun onAdFailedToShow(error: DorlebexError?) = showFailed(AdFailure(AdFailureReason.AD_INCOMPLETE, error?.message))
        override fun onAdImpression() = scheduleCleanup()
        /**
         * Closing the ad schedules the next load, with true.
         */
        override fun onAdClosed(ad: InterstitialAd?) = scheduleLoad(true)
    }
}
