package ads.adapters2

import android.app.Activity
import android.view.View
import app.display.BaseAdView2
import app.fill.TaskScheduler
import adapter.api.BannerViewAdapter
import ads.navidad.AdEventTracker
import ads.context.AdContext
import presentation.AppServices
import ads.adapter.AdNetwork
import kotlinx.coroutines.launch

/**
 * An MREC view adapter wrapping a BannerViewAdapter. A null timeout gives a priority of 1.
 */
internal class ExternalMrecAdapter(
    networkName: String?,
    providerId: String?,
    private val ibaEnabled: Boolean,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: ArrayList<Filter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdEventTracker?,
    private val proxy: BannerViewAdapter,
    bidPrice: Double
) : BaseAdView2(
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
     * A single listener per adapter, passed both to the load wrapper and to proxy.load.
     */
    private val listener = ExternalMrecListener(this)

    override fun destroy() {
        proxy.destroy()
    }
    override fun notifyClicked() {
        proxy.destroy2()
    }

    override fun loadAd(activity: Activity) {

        // Precaching runs only when events are tracked.
        if (trackEvents) PrecacheStrategy.precache(networkName, ibaEnabled, appServices)

        appServices.networkService.getScope().launch {

            val legislation = PrecacheStrategy.legislationFor(
                networkName, ibaEnabled, appServices.legislationService)

            AdAdapterBase.loadAd(
                activity = activity,
                adAdapter = proxy,
                networkName = networkName,
                metaData = legislation,
                legislationService = appServices.legislationService,
                adAdapterListener = listener,
            ) {
                // No request builder is passed, so the proxy loads with its defaults.
                proxy.load(activity, listener, adRequestBuilder = null)
            }
        }
    }

    /**
     * Every call returns whatever view proxy.show() produces.
     */
    override fun getAdView(): View {
        return proxy.show()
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

}
