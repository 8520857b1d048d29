/*
 * Wraps an InterstitialAdapter proxy as a full-page ad. startShow launches a coroutine on the
 * network service scope and keeps it in loadJob. The coroutine builds legislation data through
 * BidRequestFactory, then, inside BannerLoader.loadWithMutex, asks the proxy to load with the
 * shared callback. load cancels that job and destroys the proxy, and onShow hands the activity to
 * the proxy. buildAdInfo reports the adapter's settings as an AdContext, and subclasses can supply
 * a renderer through getAdUnitsRequest.
 */
package ads.adapters2

import android.app.Activity
import ads.fullpage.AbstractFullpageAd
import adapter.api.CreativeRenderer
import adapter.api.InterstitialAdapter
import ads.adapter.AdNetwork
import ads.navidad.AdListener2
import app.filter.AdapterFilter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import request.AdContext
import presentation.AppServices
import app.fill.TaskScheduler

/**
 * A null timeout becomes 1 and a null expectedCPM becomes 0.0. acIba goes to the base class and is
 * also kept in ibaEnabled.
 */
internal open class ExternalInterstitialAdapter(
    configuration: AdAdapterConfig,
    private val trackEvents: Boolean,
    timeout: Int?,
    filtersV2: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdListener2?,
    private val proxy: InterstitialAdapter

) : AbstractFullpageAd(
    configuration.acAdProviderId,
    configuration.acSDKId,
    configuration.acIba,
    timeout ?: 1,
    filtersV2,
    appServices,
    taskExecutorService,
    callbackDispatcher,
    configuration.expectedCPM ?: 0.0,
) {
    private val ibaEnabled: Boolean = configuration.acIba
    /**
     * Set by startShow and cleared either when its coroutine finishes loading or when load cancels
     * it.
     */
    private var loadJob: Job? = null
    /**
     * The same instance goes to BannerLoader and to proxy.load, so both report through one object.
     */
    val callback = ExternalBannerCallbackAlt(this)

    init {
        // Filtering is switched off for Dorlebex.
        if( configuration.acSDKId == "dorlebex") {
            filterState.enabled = false
        }
    }

    override fun getExtraData(): Map<String, Any> {
        // Builds a new map from the response payload; with no response or no payload the result is
        // empty.
        return emptyMap<String, Any>() + (response?.payload ?: emptyMap())
    }

    final override fun load() {
        // Cancelling first means that if the coroutine has not yet reached its load block,
        // ensureActive there stops it before proxy.load runs.
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun startShow(activity: Activity) {

        if (trackEvents) BidRequestFactory.prefetch(networkName, ibaEnabled, appServices)

        // The job is assigned as soon as it is launched, so a load call made right after startShow
        // can cancel it.
        loadJob = appServices.networkService.getScope().launch {
            val legislation = BidRequestFactory.buildLegislation(
                 networkName,
                 ibaEnabled,
                 appServices.legislationService
            )

            BannerLoader.loadWithMutex(
                 activity,
                 proxy,
                 networkName,
                    legislation,
                 appServices.legislationService,
                 callback
            ) {
                // Throws if loadJob was cancelled by this point, so a cancelled show never reaches
                // proxy.load.
                ensureActive()

                // A null from getAdUnitsRequest falls back to a Renderer with no creative.
                proxy.load(activity, callback, getAdUnitsRequest() ?: CreativeRenderer.Renderer(null))
            }

            loadJob = null
        }
    }

    override fun onShow(activity: Activity) {
        proxy.show(activity)
    }

    /**
     * Subclasses can override this to supply a renderer. By default the proxy gets one with no
     * creative.
     */
    open fun getAdUnitsRequest(): CreativeRenderer? = null
    /**
     * Empty by default; subclasses may override it.
     */
    internal open fun onAdReady() = Unit
    final override fun buildAdInfo(): AdContext {
        // The adUnits id wins, and the response's ad unit id is used only when adUnits or its id
        // is null.
        val adUnitId = adUnits?.id ?: response?.adUnit?.id
        return AdContext().apply {
            width = -1
            height = -1
            networkName = this@ExternalInterstitialAdapter.networkName
            // Whenever trackEvents is false this reports IBA_NOT_SET, whatever ibaEnabled holds.
            adNetwork = if (trackEvents) BidRequestFactory.findNetwork(this@ExternalInterstitialAdapter.networkName) else AdNetwork.IBA_NOT_SET
            format = 0
            version = 1
            trackEvents = this@ExternalInterstitialAdapter.trackEvents
            ibaEnabled = this@ExternalInterstitialAdapter.ibaEnabled
            this.adUnitId = adUnitId
            analytics = this@ExternalInterstitialAdapter.analytics
        }
    }
}
