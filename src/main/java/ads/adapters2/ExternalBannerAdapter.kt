package ads.adapters2

import android.app.Activity
import android.view.View
import adapter.api.BannerAdapter
import adapter.api.CreativeRenderer
import ads.adapter.AdNetwork
import ads.model.AdLayout
import ads.navidad.AdEventTracker
import app.banner.BaseBannerAdAdapter
import app.fill.TaskScheduler
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import adinfo.AdContext
import presentation.AppServices

/**
 * Wraps a BannerAdapter proxy. Every creative and load call goes through it.
 */
open class ExternalBannerAdapter constructor(
    configuration: NavidAdConfig.Configuration,
    useBidding: Boolean,
    impressionCount: Int,
    minDurationMs: Int,
    maxDurationMs: Int,
    filters: List<AdFilter>?,
    appServices: AppServices,
    taskExecutorService: TaskScheduler,
    callbackDispatcher: AdEventTracker?,
    private val proxy: BannerAdapter
) : BaseBannerAdAdapter(
    id = configuration.providerId,
    name = configuration.networkName,
    idle = configuration.bidding,
    count = impressionCount,
    minInterval = minDurationMs,
    maxInterval = maxDurationMs,
    filters = filters,
    services = appServices,
    tasks = taskExecutorService,
    events = callbackDispatcher,
    highPriority = configuration.price
) {

    /**
     * hasIba comes from configuration.bidding and is independent of the useBidding constructor
     * flag.
     */
    private val hasIba = configuration.bidding
    private val useBidding = useBidding

    /**
     * One callback instance is reused for every load, so proxy events always reach this adapter.
     */
    private val callback = ExternalBannerCallback(this)

    private var loadJob: Job? = null

    init {
        // The network name is matched case-insensitively. Only these networks relax filter checks,
        // and all others keep the defaults.
        when (configuration.networkName.lowercase()) {
            "dorlebex" -> filterState.extendedCheckEnabled = false
            "bidmachine", "bytedance" -> filterState.checkEnabled = false
            else -> {}
        }
    }

    final override fun createBanner(activity: Activity): AdLayout =
        proxy.getMaxSizeMode(activity)

    final override fun createMrec(activity: Activity): AdLayout =
        proxy.getSizeMode(activity)

    /**
     * Cancelling the pending load before destroy keeps a running init from calling proxy.load
     * afterwards.
     */
    final override fun load() {
        loadJob?.cancel()
        loadJob = null
        proxy.destroy()
    }

    override fun startShow(activity: Activity) {
        super.startShow(activity)

        // Bid data is prefetched only in bidding mode.
        if (useBidding) {
            BidRequestFactory.prefetch(providerId, hasIba, serviceLocator)
        }

        loadJob = serviceLocator.networkService.scope.launch {
            val legislation = BidRequestFactory.buildLegislation(
                providerId, hasIba, serviceLocator.legislationService
            )

            // The providerId is the mutex key, so concurrent loads for one provider initialize one
            // at a time.
            BannerLoader.loadWithMutex(
                activity,
                proxy,
                providerId,
                legislation,
                serviceLocator.legislationService,
                callback
            ) {
                // The job may have been cancelled by load() while initialization held the lock or
                // delayed. In that case proxy.load is skipped.
                ensureActive()
                proxy.load(activity, callback, getAdViewConfig())
            }

            // This is reached on error results too, because loadWithMutex returns normally after
            // reporting them.
            loadJob = null
        }
    }

    override fun createAdView(): View? =
        proxy.show()

    open fun getAdViewConfig(): CreativeRenderer? = null

    open fun onPresentationFinished() {}

    final override fun createAdInfo(): AdContext {
        // The network is looked up only when bidding. Otherwise it stays IBA_NOT_SET.
        val network = if (useBidding) {
            BidRequestFactory.findNetwork(providerId)
        } else {
            AdNetwork.IBA_NOT_SET
        }

        return AdContext().apply {
            sequence = cache.get()
            priority = -1
            this.providerId = this@ExternalBannerAdapter.providerId
            this.network = network
            retryCount = this@ExternalBannerAdapter.retryCount
            mode = 1
            useBidding = this@ExternalBannerAdapter.useBidding
            hasIba = this@ExternalBannerAdapter.hasIba
            // The configured ad unit wins over the response's. The value is null when both are
            // missing.
            adUnitId = adUnits?.id ?: response?.adUnit?.id
            networkName = this@ExternalBannerAdapter.networkName
        }
    }
}
