/*
 * Adapts an AdProvider proxy to the full-screen BaseAdapter, forwarding pause, resume, destroy,
 * load and view creation. onActivityReady may update the placement's IBA state before proxy.load
 * runs with providerCallback. Events from that callback then drive the base class's refresh,
 * cleanup, reset and reload steps. buildFilterContext builds an AdRequest2 from the IBA registry
 * and adInfo, and a missing concurrent ad count defaults to 1.
 */
package ads.adapters

import android.app.Activity
import ads.callbacks2.AdLoadCallbacks
import ad.adapters.IbaStatus
import ads.execution.TaskExecutor
import filter.AdFilter
import fullscreen.BaseAdapter
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.provider.AdProvider
import request.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.sqlite.AdEventTask

class RewardedAdapter(
    adProviderId: String?,
    adNetworkName: String?,
    val rewarded: Boolean,
    val ibaEnabled: Boolean,
    concurrentAdCount: Int?,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks,
    val proxy: AdProvider,
    bidFloorSupplier: Double
) : BaseAdapter(
    adProviderId,
    adNetworkName,
    rewarded,
    concurrentAdCount ?: 1,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    bidFloorSupplier
) {

    /**
     * The same callback serves every load; onRewarded is a no-op, so a reward event from the proxy
     * reaches nothing in this class.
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
            this@RewardedAdapter.dispatcher!!.executeOnMainThread(AdEventTask(this@RewardedAdapter, adError, 22))
        }

        override fun onBidParams(data: Map<String, Any>) {
            // Kept only when adInfo is non-null.
            adInfo?.bidParams = data
        }
    }

    override fun prepare(activity: Activity?) {
        // Forwards only a non-null activity to the proxy's onPause.
        if (activity != null) proxy.onPause(activity)
    }
    /**
     * The view is whatever the proxy's show returns.
     */
    override fun createView() = proxy.show()
    override fun onResumed() = proxy.resume()
    override fun performLoad() = proxy.destroy()

    override fun onActivityReady(activity: Activity) {
        if (ibaEnabled) {
            // placementId and listener must be non-null when ibaEnabled is true.
            IbaConsentRegistry.updateIbaState(placementId!!, rewarded, listener!!)
        }
        proxy.load(activity, providerCallback)
    }


    override fun buildFilterContext(): AdRequest2 {

        // Get IBA state if enabled
        val ibaState = if (ibaEnabled) {
            IbaConsentRegistry.getIbaState(placementId!!)
        } else {
            IbaStatus.IBA_NOT_SET
        }

        // Sizes stay -1, position 0 and count 1; only placement, IBA status, flags and session id
        // change.
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaState
        request.position = 0
        request.adCount = 1
        // rewarded takes ibaEnabled and preloaded takes rewarded, so ibaEnabled=false,
        // rewarded=true gives rewarded=false, preloaded=true.
        request.rewarded = ibaEnabled
        request.preloaded = rewarded
        // Null when adInfo or its adUnits is missing.
        request.sessionId = adInfo?.adUnits?.id
        return request
    }

}
