/*
 * Runs a banner ad through a BannerAdapter proxy, which handles sizing, loading, view creation and
 * teardown. ExternalBannerCallback carries the proxy's events back here. startShow may prefetch
 * bids. It then launches a coroutine that builds legislation data, initializes the proxy under
 * BannerLoader's per-placement lock and then calls proxy.load. load() works as a reset: it cancels
 * that coroutine and destroys the proxy. buildAdInfo turns the adapter's state into an AdContext.
 */
package ads.adapters2

import android.app.Activity
import android.view.View
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import ads.adapter.AdNetwork
import ads.model.AdLayout
import ads.navidad.AdListener2
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import app.filter.AdapterFilter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import request.AdContext
import presentation.AppServices

open class ExternalBannerAdapter constructor(
    configuration: AdAdapterConfig,
    useBidding: Boolean,
    impressionCount: Int,
    minDurationMs: Int,
    maxDurationMs: Int,
    filters: List<AdapterFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdListener2?,
    private val proxy: BannerAdapter
) : BaseBannerAdAdapter(
    configuration.acAdProviderId,
    configuration.acSDKId,
    configuration.acIba,
    impressionCount,
    minDurationMs,
    maxDurationMs,
    filters,
    appServices,
    taskExecutorService,
    callbackDispatcher,
    configuration.expectedCPM ?: 0.0
) {

    /**
     * hasIba comes from configuration.acIba and is independent of the useBidding constructor
     * flag.
     */
    private val hasIba = configuration.acIba
    private val useBidding = useBidding

    /**
     * A single relay is created while this instance is being constructed. It is passed both to
     * BannerLoader and to proxy.load, so every proxy event reaches this adapter.
     */
    private val callback = ExternalBannerCallback(this)

    /**
     * Holds the coroutine started by startShow so load() can cancel it. The coroutine clears it
     * when it finishes normally.
     */
    private var loadJob: Job? = null

    init {
        // The SDK id is matched case-insensitively, so "ByteDance" also turns the filter state
        // off. Unlisted ids keep the defaults.
        when (configuration.acSDKId.lowercase()) {
            "dorlebex" -> filterState.testVerifySdkShownCallback = false
            "bidmachine", "bytedance" -> filterState.enabled = false
            else -> {}
        }
    }

    final override fun getPortraitSize(activity: Activity): AdLayout =
        proxy.getMaxSizeMode(activity)

    final override fun getLandscapeSize(activity: Activity): AdLayout =
        proxy.getSizeMode(activity)

    /**
     * The job is cancelled before the proxy is destroyed. Together with ensureActive in the ready
     * block, this stops a pending load from reaching a destroyed proxy.
     */
    final override fun load() {
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun startShow(activity: Activity) {
        super.startShow(activity)

        if (useBidding) {
            BidRequestFactory.prefetch(providerId, hasIba, appServices)
        }

        loadJob = appServices.networkService.scope.launch {
            val legislation = BidRequestFactory.buildLegislation(
                providerId, hasIba, appServices.legislationService
            )

            // providerId is the lock key, so adapters with the same provider id initialize one
            // after another.
            BannerLoader.loadWithMutex(
                activity,
                proxy,
                providerId,
                legislation,
                appServices.legislationService,
                callback
            ) {
                // This throws CancellationException if load() cancelled the job during
                // initialization, so proxy.load is skipped.
                ensureActive()
                proxy.load(activity, callback, getAdViewConfig() ?: CreativeRenderer.Renderer(null))
            }

            // Reached after success and after reported errors, because both return normally.
            // Cancellation skips it.
            loadJob = null
        }
    }

    override fun createAdView(): View? =
        proxy.show()

    /**
     * Subclasses return a renderer here. A null result falls back to
     * CreativeRenderer.Renderer(null).
     */
    open fun getAdViewConfig(): CreativeRenderer? = null

    open fun onPresentationFinished() {}

    final override fun buildAdInfo(): AdContext {
        // Only bidding adapters look up a network by provider id. All others report IBA_NOT_SET.
        val network = if (useBidding) {
            BidRequestFactory.findNetwork(providerId)
        } else {
            AdNetwork.IBA_NOT_SET
        }

        return AdContext().apply {
            requestCount = displayCount.get()
            index = -1
            this.providerId = this@ExternalBannerAdapter.providerId
            adNetwork = network
            retryCount = this@ExternalBannerAdapter.retryCount
            version = 1
            bidding = this@ExternalBannerAdapter.useBidding
            ibaEnabled = this@ExternalBannerAdapter.hasIba
            // Uses the configured ad unit id first, then the one in the response. It is null if
            // neither exists.
            adUnitId = adUnits?.id ?: response?.adUnit?.id
            networkName = this@ExternalBannerAdapter.networkName
        }
    }
}
