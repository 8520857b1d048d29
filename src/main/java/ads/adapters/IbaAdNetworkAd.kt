/*
 * Adapts one ad network proxy to the base interstitial flow and keeps that placement's IBA state
 * in IbaConsentRegistry. When the activity is ready, onActivityReady records the IBA state first
 * and then loads through the proxy with adListener. The listener turns each proxy callback into
 * one of the base class's scheduling calls. buildFilterContext later reads the stored state back
 * to build the filter request.
 */
package ads.adapters

import ad.adapters.IbaStatus
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.display.BaseInterstitialAd
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import filter.AdFilter
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory as PlayerHolder
import request.AdRequest2

// Wraps an ad network proxy and keeps the network's IBA state up to date.
class IbaAdNetworkAd(
    adNetworkName: String?,
    placementId: String?,
    private val consentGiven: Boolean,
    private val ibaSupported: Boolean,
    priority: Int,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks, proxy: PlayerHolder, price: Double
) : BaseInterstitialAd(
    adNetworkName,
    placementId,
    consentGiven,
    priority,
    filters,
    appServices,
    taskExecutorService,
    dispatcher, price
) {
    val adProxy: PlayerHolder = proxy

    /**
     * Only destroys the proxy; the actual load is started by onActivityReady.
     */
    override fun performLoad() {
        adProxy.destroy()
    }

    override fun buildFilterContext(): AdRequest2 {
        val adUnitId = adInfo?.adUnits?.id
        // The registry is keyed by placementId here. The status is null until onActivityReady has
        // stored a state for this placement. The `!!` throws if placementId is null.
        val ibaStatus = if (ibaSupported) IbaConsentRegistry.getIbaState(placementId!!) else IbaStatus.IBA_NOT_SET
        return AdRequest2(null).apply {
            this.placementId = this@IbaAdNetworkAd.placementId; this.ibaStatus = ibaStatus
            width = -1; height = -1
            sessionId = adUnitId; position = 0; adCount = 1
            // rewarded takes its value from ibaSupported and preloaded from consentGiven.
            rewarded = ibaSupported; preloaded = consentGiven
        }
    }

    override fun prepare(activity: Activity?) {
        // A null activity makes this a no-op.
        if (activity != null) adProxy.onPause(activity)
    }


    override fun onActivityReady(activity: Activity) {
        if (ibaSupported) {
            // This runs before the load so that the state exists by the time filters read it.
            // Throws if placementId or listener is null.
            IbaConsentRegistry.updateIbaState(placementId!!, consentGiven, listener!!)
        }
        adProxy.load(activity, adListener)
    }

    private val adListener: AdCallback2 = object : AdCallback2 {
        override fun onClicked() {
            scheduleInit()
        }

        override fun onClosed() {
            scheduleLoad(true)
        }

        override fun onLoadFailed(adRequestError: AdError2) {
            handleCallback(adRequestError)
        }

        override fun onShowFailed(adShowError: AdFailure) {
            // Only this callback hops through the dispatcher; the others call base methods
            // directly.
            this@IbaAdNetworkAd.dispatcher!!.execute { showFailed(adShowError) }
        }

        override fun onShown() {
            scheduleReset()
        }

        // Rewards are ignored by this adapter.
        override fun onRewarded() {}
        override fun onLoaded() {
            refreshState()
        }

        override fun onImpression() {
            scheduleCleanup()
        }

        override fun onBidParams(params: Map<String, Any>) {
            // Dropped silently when adInfo is null.
            adInfo?.bidParams = params
        }
    }

}
