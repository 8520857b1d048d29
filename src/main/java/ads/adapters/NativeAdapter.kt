/*
 * Adapts a native-ad proxy to AbstractNativeAdapter, forwarding pause, resume, destroy, load and
 * show calls. onActivityReady may update the placement's IBA state, then loads through the proxy
 * with providerCallback. Events from that callback drive the base class's refresh, cleanup, reset
 * and reload scheduling. buildFilterContext builds the filter request from the IBA registry and
 * adInfo. Unlike the adapters with a provider-id check, this class keeps no init block, so the
 * provider option is left as the base class sets it. The final Double is passed in the same
 * base-constructor position the other adapters use for bidFloor.
 */
package ads.adapters

import android.app.Activity
import ads.callbacks2.AdLoadCallbacks
import ad.adapters.AdFormatInfo
import ad.adapters.IbaStatus
import ads.execution.TaskExecutor
import filter.AdFilter
import nativeads.AbstractNativeAdapter
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import adapter.NativeAdPlaceholderViews
import adapter.NativeAdapter as NativeAdProxy
import request.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.sqlite.AdEventTask

class NativeAdapter(
    adProviderId: String?,
    adNetworkName: String?,
    val rewarded: Boolean,
    val ibaEnabled: Boolean,
    concurrentAdCount: Int?,
    filterBuilder: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks,
    val proxy: NativeAdProxy,
    builderBuildFunction: Double
) : AbstractNativeAdapter(
    adProviderId,
    adNetworkName,
    rewarded,
    concurrentAdCount ?: 1,
    filterBuilder,
    appServices,
    taskExecutorService,
    dispatcher,
    builderBuildFunction
) {

    /**
     * One callback for all loads; onRewarded is ignored, and onClosed requests a new load with
     * true.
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
            this@NativeAdapter.dispatcher!!.executeOnMainThread(AdEventTask(this@NativeAdapter, adError, 22))
        }

        override fun onBidParams(data: Map<String, Any>) {
            // Dropped when adInfo is null.
            adInfo?.bidParams = data
        }
    }

    override fun prepare(activity: Activity?) {
        // A null activity is skipped before the proxy's onPause is called.
        if (activity != null) proxy.onPause(activity)
    }
    /**
     * The base class's resume hook maps straight to the proxy's resume.
     */
    override fun onResumed() = proxy.resume()
    override fun performLoad() = proxy.destroy()

    /**
     * adAdapterShowCallback is not used; only the activity and the placeholder views reach the
     * proxy.
     */
    override fun showNative(
        activity: Activity,
        adAdapterShowCallback: AdFormatInfo,
        views: NativeAdPlaceholderViews
    ) = proxy.show(activity, views)

    override fun buildFilterContext(): AdRequest2 {

        // Get IBA state if enabled
        val ibaState = if (ibaEnabled) {
            IbaConsentRegistry.getIbaState(placementId!!)
        } else {
            IbaStatus.IBA_NOT_SET
        }


        // Fixed -1 sizes, position 0 and a single ad, plus placement, IBA status and session id
        // taken from the current state.
        val request = AdRequest2(null)
        request.width = -1
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaState
        request.position = 0
        request.adCount = 1
        // rewarded is set from ibaEnabled and preloaded from the constructor's rewarded flag.
        request.rewarded = ibaEnabled
        request.preloaded = rewarded
        request.sessionId = adInfo?.adUnits?.id
        return request
    }

    override fun onActivityReady(activity: Activity) {
        if (ibaEnabled) {
            // placementId and listener are force-unwrapped here, so both must be set when
            // ibaEnabled is true.
            IbaConsentRegistry.updateIbaState(placementId!!, rewarded, listener!!)
        }
        proxy.load(activity, providerCallback)
    }
}
