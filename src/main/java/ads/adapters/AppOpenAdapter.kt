/*
 * Adapts an AdProviderFactory proxy to the RewardedAdBase lifecycle, turning base-class hooks into
 * proxy calls and proxy events back into base-class scheduling methods. onActivityReady may first
 * record the placement's IBA state in IbaConsentRegistry, then starts proxy.load with
 * providerCallback. That callback's events drive the base class's refresh, cleanup, reset and
 * reload steps. buildFilterContext reads the same registry to fill a new AdRequest2. placementId,
 * and listener when ibaEnabled is true, must be non-null before either method runs, because both
 * are force-unwrapped.
 */
package ads.adapters

import android.app.Activity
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
import ads.rewarded.RewardedAdBase
import app.sqlite.AdEventTask

class AppOpenAdapter(
    adProviderId: String,
    adNetworkName: String?,
    val rewarded: Boolean,
    val ibaEnabled: Boolean,
    concurrentAdCount: Int?,
    adFilters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks,
    val proxy: AdProviderFactory,
    bidFloor: Double
) : RewardedAdBase(
    adProviderId,
    adNetworkName,
    rewarded,
    concurrentAdCount ?: 1,
    adFilters,
    appServices,
    taskExecutorService,
    dispatcher,
    bidFloor
) {

    /**
     * The same callback object is passed to every proxy.load call, and each event maps to one
     * base-class method, so onClosed always asks for a new load with true.
     */
    val providerCallback = object : AdCallback2 {
        override fun onLoadFailed(adError: AdError2) = handleCallback(adError)
        override fun onRewarded() = markRewarded()
        override fun onImpression() = scheduleCleanup()
        override fun onLoaded() = refreshState()
        override fun onClicked() = scheduleInit()
        override fun onShown() = scheduleReset()
        override fun onClosed() = scheduleLoad(true)
        override fun onShowFailed(adError: AdFailure) {
            // Report the show error through the adapter's dispatcher
            this@AppOpenAdapter.dispatcher!!.executeOnMainThread(AdEventTask(this@AppOpenAdapter, adError, 22))
        }
        override fun onBidParams(data: Map<String, Any>) {
            // Bid data is stored only when adInfo exists; with a null adInfo it is dropped.
            adInfo?.bidParams = data
        }
    }

    init {
        // Exact, case-sensitive match on the provider id; any other id leaves the provider option
        // as the base class set it.
        if (adProviderId == "dorlebex") isProviderOptionEnabled = false
    }

    override fun prepare(activity: Activity?) {
        // A null activity is skipped, so the proxy's onPause only ever receives a real activity.
        if (activity != null) proxy.onPause(activity)
    }
    override fun performLoad() = proxy.destroy()


    override fun onActivityReady(activity: Activity) {
        if (ibaEnabled) {
            IbaConsentRegistry.updateIbaState(placementId!!, rewarded, listener!!)
        }
        proxy.load(activity, providerCallback)
    }

    override fun presentAd(activity: Activity) = proxy.show(activity)

    override fun buildFilterContext(): AdRequest2 {
        // Get IBA state if enabled
        val ibaState = if (ibaEnabled) {
            IbaConsentRegistry.getIbaState(placementId!!)
        } else {
            IbaStatus.IBA_NOT_SET
        }


        // Width and height stay -1 and position 0 on every call; only placement, IBA status, the
        // two flags and the session id vary.
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaState
        request.position = 0
        request.adCount = 1
        // request.rewarded takes ibaEnabled and request.preloaded takes the constructor's rewarded
        // flag, so ibaEnabled=true, rewarded=false gives rewarded=true, preloaded=false.
        request.rewarded = ibaEnabled
        request.preloaded = rewarded
        // Null when either adInfo or its adUnits is null.
        request.sessionId = adInfo?.adUnits?.id
        return request
    }

}
