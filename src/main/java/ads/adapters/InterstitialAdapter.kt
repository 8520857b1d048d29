/*
 * Adapts an AdProviderFactory proxy to AbstractFacebookAd for full-screen ads, and show() hands
 * the activity straight to the proxy. onActivityReady may first update the placement's IBA state,
 * then calls proxy.load with providerCallback. Events from that callback drive the base class's
 * refresh, cleanup, reset and reload steps. buildFilterContext builds a new AdRequest2 from the
 * same IBA registry and adInfo. A missing concurrent ad count defaults to 1, and placementId must
 * be set before loading or filtering, since it is force-unwrapped.
 */
package ads.adapters

import android.app.Activity
import ads.base.AbstractFacebookAd
import ads.callbacks2.AdLoadCallbacks
import ad.adapters.IbaStatus
import ads.execution.TaskExecutor
import filter.AdFilter
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProviderFactory
import request.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.sqlite.AdEventTask

class InterstitialAdapter(
    adProviderId: String,
    adNetworkName: String?,
    val rewarded: Boolean,
    val ibaEnabled: Boolean,
    concurrentAdCount: Int?,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks,
    val proxy: AdProviderFactory,
    bidFloor: Double
) : AbstractFacebookAd(
    adProviderId,
    adNetworkName,
    rewarded,
    concurrentAdCount ?: 1,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    bidFloor
) {

    /**
     * Shared by every load; onRewarded is empty, and onClosed schedules a new load with true.
     */
    val providerCallback = object : AdCallback2 {

        override fun onLoadFailed(adError: AdError2) = handleCallback(adError)
        override fun onRewarded() {}
        override fun onImpression() = scheduleCleanup()
        override fun onLoaded() = refreshState()
        override fun onClicked() = scheduleInit()
        override fun onShown() = scheduleReset()
        override fun onClosed() = scheduleLoad(true)

        override fun onShowFailed(adError: AdFailure) {
            // Report the show error through the adapter's dispatcher
            this@InterstitialAdapter.dispatcher!!.executeOnMainThread(AdEventTask(this@InterstitialAdapter, adError, 22))
        }

        override fun onBidParams(data: Map<String, Any>) {
            // Stored only when adInfo exists.
            adInfo?.bidParams = data
        }
    }

    init {
        // Case-sensitive check on the provider id, not the network name.
        if (adProviderId == "dorlebex") {
            isProviderOptionEnabled = false
        }
    }

    override fun prepare(activity: Activity?) {
        // Forwards to the proxy's onPause and ignores a null activity.
        if (activity != null) proxy.onPause(activity)
    }
    override fun performLoad() = proxy.destroy()

    override fun onActivityReady(activity: Activity) {
        if (ibaEnabled) {
            // listener is force-unwrapped only when ibaEnabled is true.
            IbaConsentRegistry.updateIbaState(placementId!!, rewarded, listener!!)
        }

        proxy.load(activity, providerCallback)
    }

    override fun show(activity: Activity) = proxy.show(activity)

    override fun buildFilterContext(): AdRequest2 {
        // Get IBA state if enabled
        val ibaState = if (ibaEnabled) {
            IbaConsentRegistry.getIbaState(placementId!!)
        } else {
            IbaStatus.IBA_NOT_SET
        }


        // Every field except placement, IBA status, the two flags and the session id is fixed,
        // with width and height at -1 and a single ad at position 0.
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaState
        request.position = 0
        request.adCount = 1
        // request.rewarded comes from ibaEnabled and preloaded from rewarded, so rewarded=true,
        // ibaEnabled=false gives rewarded=false, preloaded=true.
        request.rewarded = ibaEnabled
        request.preloaded = rewarded
        // Null if adInfo or adUnits is null.
        request.sessionId = adInfo?.adUnits?.id
        return request
    }

}
