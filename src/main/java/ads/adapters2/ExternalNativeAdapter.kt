/*
 * Wraps a NativeAdAdapter proxy as a showable native ad. startShow launches a coroutine on the
 * network service scope that builds legislation data, then, inside BannerLoader.loadWithMutex, has
 * the proxy load with an ExternalNativeListener that routes proxy events back here. showAd binds
 * the caller's native views through the proxy. load calls proxy.destroy3, destroy calls
 * proxy.destroy, and buildAdInfo reports the adapter's settings.
 */
package ads.adapters2

import android.app.Activity
import ads.adapter.AdAdapterListener
import ads.navidad.AdListener2
import adapter.api.CreativeRenderer
import app.filter.AdapterFilter
import adapter.api.NativeAdAdapter
import adapter.api.NativeAdViews
import app.ads2.BaseShowableAdapter
import app.fill.TaskScheduler
import request.AdContext
import presentation.AppServices
import ads.adapter.AdNetwork
import kotlinx.coroutines.launch

/**
 * A null timeout becomes 1, and bidPrice goes to the base class unchanged.
 */
internal class ExternalNativeAdapter(
    networkName: String?,
    providerId: String?,
    private val ibaEnabled: Boolean,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: ArrayList<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdListener2?,
    private val proxy: NativeAdAdapter,
    bidPrice: Double
) : BaseShowableAdapter(
    providerId,
    networkName,
    ibaEnabled,
    timeout ?: 1,
    filtersV2,
    appServices,
    taskExecutorService,
    callbackDispatcher,
    bidPrice,
) {

    /**
     * Built once with this adapter, so every load reports through the same listener.
     */
    private val listener = ExternalNativeListener(this)

    override fun destroy() {
        proxy.destroy()
    }

    override fun load() {
        proxy.destroy3()
    }

    override fun startShow(activity: Activity) {

        // Prefetch happens only when tracking is on, and before the coroutine starts.
        if (trackEvents) BidRequestFactory.prefetch(networkName, ibaEnabled, appServices)

        // The launched job is not kept, so nothing in this class cancels it.
        appServices.networkService.getScope().launch {

            val legislation = BidRequestFactory.buildLegislation(
                networkName, ibaEnabled, appServices.legislationService)

            BannerLoader.loadWithMutex(
                activity,
                proxy,
                networkName,
                legislation,
                appServices.legislationService,
                listener
            ) {
                // No bid creative is passed, so the proxy loads with its defaults.
                proxy.load(activity, listener, CreativeRenderer.Renderer(null))
            }
        }
    }

    override fun buildAdInfo(): AdContext {
        // The adUnits id wins, and the response's ad unit id is used only when adUnits or its id
        // is null.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id

        return AdContext().apply {
            width = -1
            height = -1
            networkName = this@ExternalNativeAdapter.networkName
            // Whenever trackEvents is false this reports IBA_NOT_SET, whatever ibaEnabled holds.
            adNetwork = if (trackEvents) BidRequestFactory.findNetwork(
                this@ExternalNativeAdapter.networkName) else AdNetwork.IBA_NOT_SET
            format = 0
            version = 1
            trackEvents = this@ExternalNativeAdapter.trackEvents
            ibaEnabled = this@ExternalNativeAdapter.ibaEnabled
            this.adUnitId = adUnitId
            analytics = this@ExternalNativeAdapter.analytics
        }
    }

    override fun showAd(
        activity: Activity,
        adAdapterShowCallback: AdAdapterListener,
        nativeAdViews: NativeAdViews?
    ) {
        // The show callback is not passed on, and nativeAdViews reaches the proxy as given, null
        // included.
        proxy.bindNativeAd(activity, nativeAdViews)
    }

}
