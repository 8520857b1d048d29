package ads.adapters2

import android.app.Activity
import ads.fullpage.AbstractFullpageAd
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import ads.adapter.AdNetwork
import ads.navidad.AdEventTracker
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import ads.context.AdContext
import presentation.AppServices
import app.fill.TaskScheduler

/**
 * Wraps an InterstitialAdapter proxy. A null timeout gives a priority of 1.
 */
internal open class ExternalInterstitialAdapter(
    configuration: NavidAdConfig.Configuration,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: List<Filter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdEventTracker?,
    private val proxy: InterstitialAdapter

) : AbstractFullpageAd(
    networkName = configuration.networkName,
    providerId = configuration.providerId,
    ibaEnabled = configuration.ibaEnabled,
    priority = timeout ?: 1,
    filtersV2 = filtersV2,
    appServices = appServices,
    taskExecutor = taskExecutorService,
    eventsDispatcher = callbackDispatcher,
    bidPrice = configuration.bidPrice,
) {
    private val ibaEnabled: Boolean = configuration.ibaEnabled
    private var loadJob: Job? = null
    val callback = ExternalBannerCallbackAlt(this)

    init {
        // Filtering is switched off for Dorlebex.
        if( configuration.networkName == "dorlebex") {
            filterState.enabled = false
        }
    }

    /**
     * Copies the response payload into a new map. It is empty when there is no response or the
     * response has no payload.
     */
    override fun getExtras(): Map<String, Any> {
        return emptyMap<String, Any>() + (response?.payload ?: emptyMap())
    }

    /**
     * Cancel the load job before destroying the proxy, so the ensureActive check in the load block
     * stops proxy.load from running on a destroyed proxy.
     */
    final override fun destroy() {
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun loadAd(activity: Activity) {

        // Precaching runs only when events are tracked.
        if (trackEvents) PrecacheStrategy.precache(networkName, ibaEnabled, appServices)

        // The job is kept so that destroy can cancel a load that is still pending.
        loadJob = appServices.networkService.getScope().launch {
            val legislation = PrecacheStrategy.legislationFor(
                 networkName,
                 ibaEnabled,
                 appServices.legislationService
            )

            AdAdapterBase.loadAd(
                 activity,
                 proxy,
                 networkName,
                    legislation,
                 appServices.legislationService,
                 callback
            ) {
                // Throws CancellationException if destroy cancelled the job, so proxy.load is
                // skipped.
                ensureActive()

                proxy.load(activity, callback, getAdUnitsRequest())
            }

            // Reached only when loading finishes without cancellation or an exception. Otherwise
            // destroy clears the job.
            loadJob = null
        }
    }

    override fun onShow(activity: Activity) {
        proxy.show(activity)
    }

    /**
     * Subclasses can override this to supply a renderer. By default the proxy gets null.
     */
    open fun getAdUnitsRequest(): CreativeRenderer? = null
    /**
     * An empty hook for subclasses.
     */
    internal open fun onAdReady() = Unit
    /**
     * The ad unit ID comes from adUnits first, then from the response, and is null if neither has
     * one. Width and height are -1. adNetwork is IBA_NOT_SET unless events are tracked.
     */
    final override fun buildAdData(): AdContext {
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext(
            width = -1,
            height = -1,
            networkName = networkName,
            adNetwork = if (trackEvents) PrecacheStrategy.adNetworkFor(networkName) else AdNetwork.IBA_NOT_SET,
            adFormat = 0,
            adType = 1,
            trackEvents = trackEvents,
            ibaEnabled = ibaEnabled,
            adUnitId = adUnitId,
            analytics = analytics
        )
    }
}
