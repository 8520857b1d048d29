/*
 * Wraps a BannerViewAdapter proxy as a view-based ad. startShow launches a coroutine on the
 * network service scope that builds legislation data, then, inside BannerLoader.loadWithMutex, has
 * the proxy load with an ExternalMrecListener that sends proxy events back to this adapter.
 * createAdView takes its view from proxy.show. load calls proxy.destroy2, destroy2 calls
 * proxy.destroy, and buildAdInfo reports the adapter's settings.
 */
package ads.adapters2

import android.app.Activity
import android.view.View
import app.display.BaseAdView2
import app.fill.TaskScheduler
import adapter.api.BannerViewAdapter
import ads.navidad.AdListener2
import adapter.api.CreativeRenderer
import app.filter.AdapterFilter
import request.AdContext
import presentation.AppServices
import ads.adapter.AdNetwork
import kotlinx.coroutines.launch

/**
 * A null timeout becomes 1, and bidPrice goes to the base class unchanged.
 */
internal class ExternalMrecAdapter(
    networkName: String?,
    providerId: String?,
    private val ibaEnabled: Boolean,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: ArrayList<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdListener2?,
    private val proxy: BannerViewAdapter,
    bidPrice: Double
) : BaseAdView2(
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
    private val listener = ExternalMrecListener(this)

    override fun destroy2() {
        proxy.destroy()
    }
    override fun load() {
        proxy.destroy2()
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
                listener,
            ) {
                // No bid creative is passed, so the proxy loads with its defaults.
                proxy.load(activity, listener, CreativeRenderer.Renderer(null))
            }
        }
    }

    override fun createAdView(): View {
        return proxy.show()
    }

    override fun buildAdInfo(): AdContext {
        // The adUnits id wins, and the response's ad unit id is used only when adUnits or its id
        // is null.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id

        return AdContext().apply {
            width = -1
            height = -1
            networkName = this@ExternalMrecAdapter.networkName
            // Whenever trackEvents is false this reports IBA_NOT_SET, whatever ibaEnabled holds.
            adNetwork = if (trackEvents) BidRequestFactory.findNetwork(
                this@ExternalMrecAdapter.networkName) else AdNetwork.IBA_NOT_SET
            format = 0
            version = 1
            trackEvents = this@ExternalMrecAdapter.trackEvents
            ibaEnabled = this@ExternalMrecAdapter.ibaEnabled
            this.adUnitId = adUnitId
            analytics = this@ExternalMrecAdapter.analytics
        }
    }

}
