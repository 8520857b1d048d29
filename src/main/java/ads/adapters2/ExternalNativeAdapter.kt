package ads.adapters2

import android.app.Activity
import ads.adapter.AdAdapterListener
import ads.navidad.AdEventTracker
import adapter.api.NativeAdAdapter
import adapter.api.NativeAdViews
import app.ads2.BaseShowableAdapter
import app.fill.TaskScheduler
import ads.context.AdContext
import presentation.AppServices
import ads.adapter.AdNetwork
import kotlinx.coroutines.launch

/**
 * A native ad adapter wrapping a NativeAdAdapter. A null timeout gives a priority of 1.
 */
internal class ExternalNativeAdapter(
    networkName: String?,
    providerId: String?,
    private val ibaEnabled: Boolean,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: ArrayList<Filter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdEventTracker?,
    private val proxy: NativeAdAdapter,
    bidPrice: Double
) : BaseShowableAdapter(
    networkName = networkName,
    providerId = providerId,
    ibaEnabled = ibaEnabled,
    priority = timeout ?: 1,
    filtersV2 = filtersV2,
    appServices = appServices,
    taskExecutor = taskExecutorService,
    eventsDispatcher = callbackDispatcher,
    bidPrice = bidPrice,
) {

    /**
     * A single listener per adapter, shared by the load wrapper and proxy.load.
     */
    private val listener = ExternalNativeListener(this)

    override fun destroy() {
        proxy.destroy()
    }

    override fun notifyClicked() {
        proxy.destroy3()
    }

    override fun loadAd(activity: Activity) {

        // Precaching runs only when events are tracked.
        if (trackEvents) PrecacheStrategy.precache(networkName, ibaEnabled, appServices)

        appServices.networkService.getScope().launch {

            val legislation = PrecacheStrategy.legislationFor(
                networkName, ibaEnabled, appServices.legislationService)

            AdAdapterBase.loadAd(
                activity= activity,
                adAdapter= proxy,
                networkName= networkName,
                metaData= legislation,
                legislationService= appServices.legislationService,
                adAdapterListener= listener
            ) {
                // No request builder is passed, so the proxy loads with its defaults.
                proxy.load(activity, listener, adRequestBuilder = null)
            }
        }
    }

    /**
     * The ad unit ID comes from adUnits first, then from the response. adNetwork is IBA_NOT_SET
     * unless events are tracked.
     */
    override fun buildAdData(): AdContext {
        val adUnitId = adUnits?.id ?: response?.adUnit?.id

        return AdContext(
            width = -1,
            height = -1,
            networkName = networkName,
            adNetwork = if (trackEvents) PrecacheStrategy.adNetworkFor(
                networkName) else AdNetwork.IBA_NOT_SET,
            adFormat = 0,
            adType = 1,
            trackEvents = trackEvents,
            ibaEnabled = ibaEnabled,
            adUnitId = adUnitId,
            analytics = analytics
        )
    }

    /**
     * Binds the loaded ad into the given views. nativeAdViews is passed to the proxy as is, even
     * when it is null.
     */
    override fun showAd(
        activity: Activity,
        adAdapterShowCallback: AdAdapterListener,
        nativeAdViews: NativeAdViews?
    ) {
        proxy.bindNativeAd(activity, nativeAdViews)
    }

}
