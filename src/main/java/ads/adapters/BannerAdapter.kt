/*
 * Adapts a mediation BannerAdapter proxy to BaseBannerAdapter, which also receives the refresh
 * delay range and load timeout. Each onActivityReady call increments requestCount, may update the
 * placement's IBA state, and then loads through the proxy with providerCallback. Proxy events from
 * that callback feed the base class's refresh, cleanup, reset and reload scheduling.
 * buildFilterContext later sends the current requestCount as the request width. Banner sizes come
 * from the proxy, and BannerSize2.NORMAL is used when the proxy gives none.
 */
package ads.adapters

import android.app.Activity
import android.content.Context
import banner.ads.BaseBannerAdapter
import ads.callbacks2.AdLoadCallbacks
import ad.adapters.IbaStatus
import ads.execution.TaskExecutor
import filter.AdFilter
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import mediation.BannerAdapter as BannerAdProxy
import request.AdRequest2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import ads.size.BannerSize2
import app.sqlite.AdEventTask

class BannerAdapter(
    adProviderId: String,
    adNetworkName: String,
    val personalized: Boolean,
    val ibaEnabled: Boolean,
    minRefreshDelayMs: Int,
    maxRefreshDelayMs: Int,
    loadTimeoutMillis: Int,
    filters: List<AdFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutor,
    dispatcher: AdLoadCallbacks,
    val proxy: BannerAdProxy,
    bidFloor: Double
) : BaseBannerAdapter(
    adProviderId,
    adNetworkName,
    personalized,
    minRefreshDelayMs,
    maxRefreshDelayMs,
    loadTimeoutMillis,
    filters,
    appServices,
    taskExecutorService,
    dispatcher,
    bidFloor
) {

    /**
     * One callback object is shared by every load; onRewarded does nothing, and onClosed asks the
     * base class for a new load with true.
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
            this@BannerAdapter.dispatcher!!.executeOnMainThread(AdEventTask(this@BannerAdapter, adError, 22))
        }

        override fun onBidParams(data: Map<String, Any>) {
            // Bid data is kept only while adInfo is non-null.
            adInfo?.bidParams = data
        }
    }

    init {
        // The network name is lowercased first, so "ByteDance" also disables the network option.
        // Here the provider option depends on the network name, whereas the other adapters in this
        // package check the provider id.
        when (adNetworkName.lowercase()) {
            "bytedance", "bidmachine" -> isNetworkOptionEnabled = false
            "dorlebex" -> isProviderOptionEnabled = false
        }
    }

    override fun prepare(activity: Activity?) {
        // Here prepare forwards to the proxy's onResume rather than onPause, and a null activity
        // is skipped.
        if (activity != null) proxy.onResume(activity)
    }
    override fun performLoad() = proxy.destroy()
    /**
     * Returns the proxy's adaptive size for the given context.
     */
    override fun createBannerLoader(activity: Context) = proxy.getAdaptiveBannerSize(activity)

    override fun createBannerSize(context: Context): BannerSize2 {
        // Falls back to BannerSize2.NORMAL when the proxy reports no size.
        return proxy.getBannerSize(context) ?: BannerSize2.NORMAL
    }

    override fun onActivityReady(activity: Activity) {
        // The count rises before the load starts, so after three onActivityReady calls the next
        // filter request carries width 3.
        requestCount.incrementAndGet()

        // Update IBA state if enabled
        if (ibaEnabled) {
            // listener is force-unwrapped only on this branch, so it may be null when ibaEnabled
            // is false.
            IbaConsentRegistry.updateIbaState(placementId!!, personalized, listener!!)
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


        val request = AdRequest2(null)
        // Width carries the load count rather than a pixel size, while height stays -1.
        request.width = requestCount.get()
        request.height = -1
        request.placementId = placementId
        request.ibaStatus = ibaState
        request.position = 0
        request.adCount = 1
        request.rewarded = ibaEnabled
        // preloaded takes the personalized flag and rewarded takes ibaEnabled.
        request.preloaded = personalized
        request.sessionId = adInfo?.adUnits?.id
        return request
    }

    /**
     * The content view is whatever the proxy's show returns.
     */
    override fun createContentView() = proxy.show()
}
