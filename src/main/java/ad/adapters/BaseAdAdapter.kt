/*
 * Abstract base for ad adapters that holds an adapter's config, auction record, prices and filter
 * flags, and routes its lifecycle to the AdLoadCallbacks stateManager. Subclasses supply
 * onActivityReady and buildFilterContext. fetchAd stores the auction and runs the filters against
 * that context, and loadAd stores the config and auction before calling onActivityReady. The
 * schedule methods post numbered tasks to the dispatcher's main thread, while loadAd,
 * handleCallback, release and refreshState call back under the shared lock. Most methods
 * dereference dispatcher and stateManager with !!, so both must be set before use.
 */
package ad.adapters

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.widget.TargetRunnable
import app.ads.navidad.AdsHost
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.sqlite.AdapterCleanupTask
import app.tasks.AdapterInitTask
import app.tasks.AdapterStopTask
import ads.callbacks2.AdLoadCallbacks
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.results.AdUnitState
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import filter.AdFilter
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import org.slf4j.Logger
import request.AdRequest2
import selection.AuctionRecord

abstract class BaseAdAdapter : AdAdapter {
    /**
     * Auction record. It is written by loadAd, fetchAd and setAdRequest, and read by the price
     * getters, the header-bidding checks and saveDebugFilterMode.
     */
    @JvmField var adInfo: AuctionRecord? = null
    /**
     * Written only by setBidPrice and read only as the fallback in getEcpm.
     */
    private var bidPrice: Double? = null
    /**
     * Written by setEcpm and used as the fallback in getBidPrice.
     */
    @JvmField var floorPrice: Double? = null
    /** The adapter config's bid price and floor price, as the RTB factory (NavidAdAdapterFactory) copies them on. */
    @JvmField var bidPriceConfig: Double? = null
    @JvmField var floorPriceConfig: Int? = null
    /**
     * handleCallback calls release while holding this lock, so any replacement must be reentrant
     * or that path deadlocks.
     */
    @JvmField var lock: Lock = ReentrantLock()
    @JvmField var loaded = false
    @JvmField var testMode = false
    /**
     * Each flag left true makes saveDebugFilterMode require its matching argument, and a false
     * flag drops that condition.
     */
    @JvmField var firstFilterEnabled: Boolean = true
    @JvmField var secondFilterEnabled: Boolean = true
    @JvmField var thirdFilterEnabled: Boolean = true
    @JvmField var fourthFilterEnabled: Boolean = true
    @JvmField var fifthFilterEnabled: Boolean = true

    @JvmField var adUnitName: String? = null
    @JvmField var placementId: String? = null
    @JvmField var hasExpiry: Boolean = false
    /** The network and provider options the provider-wrapping adapters (ads/adapters) turn off for some networks (Pangle, BidMachine; Dorlebex). */
    @JvmField var isNetworkOptionEnabled: Boolean = true
    @JvmField var isProviderOptionEnabled: Boolean = true
    override var timeoutMillis: Long = 0
    @JvmField var filters: List<AdFilter>? = null
    @JvmField var listener: AppServices? = null
    @JvmField var dispatcher: TaskExecutor? = null
    @JvmField var stateManager: AdLoadCallbacks? = null
    @JvmField var priority = 0
    @JvmField var adjustedScore: Double? = null
    /** Requests the adapter has made so far (OfflineBannerAd counts each activity-ready load). */
    @JvmField val requestCount = AtomicInteger(0)

    constructor()

    constructor(
        adUnitName: String?,
        placementId: String?,
        hasExpiry: Boolean,
        timeoutSeconds: Int,
        filters: List<AdFilter>?,
        listener: AppServices?,
        dispatcher: TaskExecutor?,
        stateManager: AdLoadCallbacks?,
        adjustedScore: Double?
    ) {
        this.adUnitName = adUnitName
        this.placementId = placementId
        this.hasExpiry = hasExpiry
        // Converts seconds to milliseconds, for example 30 becomes 30000.
        this.timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())
        this.filters = filters
        this.listener = listener
        this.dispatcher = dispatcher
        this.stateManager = stateManager
        this.adjustedScore = adjustedScore
    }

    /**
     * The auction's winner price comes first, then the value from setEcpm. With adInfo null and
     * setEcpm(1.5), this returns 1.5.
     */
    override fun getBidPrice(): Double? {
        val ecpm = adInfo?.winnerPrice
        return ecpm ?: floorPrice
    }

    override fun setBidPrice(ecpmValue: Double?) {
        this.bidPrice = ecpmValue
    }

    /** A click on the adapter's own view (the offline banner's image) goes to the callbacks as the ad's click. */
    fun handleClick() = scheduleInit()

    fun scheduleInit() {
        dispatcher!!.executeOnMainThread(AdapterInitTask(this, 29))
    }

    override fun loadAd(
        adUnitId: AdConfig?,
        callbackParams: Activity?, request: AuctionRecord?
    ) {
        // The dispatcher is shut down before the lock is taken, and outside it.
        dispatcher!!.shutdown()
        lock.lock()
        try {
            stateManager!!.setAdConfig(adUnitId)
            adInfo = request
            // A null activity throws here, after the config and adInfo have already been stored.
            onActivityReady(callbackParams!!)
        } finally {
            lock.unlock()
        }
    }

    abstract fun performLoad()

    override fun isReady(): Boolean {
        return false
    }

    /**
     * This is the mirror of getBidPrice: the auction floor comes first, then the value from
     * setBidPrice. With adInfo null and setBidPrice(0.8), this returns 0.8.
     */
    override fun getEcpm(): Double? {
        val ecpm = adInfo?.floorPrice
        return ecpm ?: bidPrice
    }

    override fun getAdRequest(): AuctionRecord? {
        return adInfo
    }

    override fun setEcpm(ecpmValue: Double?) {
        this.floorPrice = ecpmValue
    }

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    override fun setAdRequest(request: AuctionRecord?) {
        this.adInfo = request
    }

    open fun scheduleLoad(isHighPriority: Boolean) {
        // A null filterResult is the only difference from scheduleLoadWith.
        dispatcher!!.executeOnMainThread(AdapterLoadTask(this, null, isHighPriority))
    }

    fun scheduleLoadWith(isHighPriority: Boolean, filterResult: Boolean?) {
        dispatcher!!.executeOnMainThread(AdapterLoadTask(this, filterResult, isHighPriority))
    }

    /**
     * A flagged auction (one loaded for a provider) tells the error to that provider (onAdFailedToShow
     * marks it failed). Otherwise the error is reported and
     * the adapter released. release() takes the same lock again, which the default ReentrantLock
     * allows on this thread.
     */
    fun handleCallback(adError: AdError2) {
        lock.lock()
        try {
            if (adInfo?.isHeaderBidding == true) {
                stateManager!!.onAdFailedToShow(this, adError)
            } else {
                stateManager!!.onAdError(this, adError)
                release()
            }
        } finally {
            lock.unlock()
        }
    }

    override fun release() {
        // Throws if no logger is available, before any state changes. The logger is otherwise
        // unused.
        Objects.requireNonNull(LoggerProvider.getLogger())
        lock.lock()
        try {
            // onDestroy runs synchronously under the lock. The stop task only runs later on the
            // main thread.
            stateManager!!.onDestroy()
            dispatcher!!.executeOnMainThread(AdapterStopTask(this, 16))
        } finally {
            lock.unlock()
        }
        Objects.requireNonNull(LoggerProvider.getLogger())
    }

    fun refreshState() {
        lock.lock()
        try {
            // A header-bidding auction is reported as closed, and any other auction as loaded.
            if (adInfo?.isHeaderBidding == true) {
                stateManager!!.onAdClosed(this)
            } else {
                stateManager!!.onAdLoaded(this)
            }
        } finally {
            lock.unlock()
        }
    }

    override fun initialize(activity: Activity) {
    }

    @Deprecated("")
    override fun prepare(activity: Activity?) {
    }

    /** The ad is on screen: the callbacks hear of it at once (scheduleReset posts the same). */
    open fun onAdShown() {
        stateManager!!.onAdShown(this)
    }

    /**
     * The show step failed. The callbacks' AdFailure member (onAdLoadFailed) is their show-failure
     * callback: it reports the failure to the format handed in with setListener at start.
     */
    fun showFailed(failure: AdFailure) {
        stateManager!!.onAdLoadFailed(this, failure)
    }

    fun scheduleReset() {
        dispatcher!!.executeOnMainThread(TargetRunnable(this, 25))
    }

    fun scheduleCleanup() {
        dispatcher!!.executeOnMainThread(AdapterCleanupTask(this, 28))
    }

    abstract fun onActivityReady(activity: Activity)

    abstract fun buildFilterContext(): AdRequest2

    // Marks the test SDK filter mode in the debug preferences once every enabled condition holds.
    fun saveDebugFilterMode(
        firstFilter: Boolean, secondFilter: Boolean,
        thirdFilter: Boolean, fourthFilter: Boolean, fifthFilter: Boolean
    ) {
        // The write needs testMode, which fetchAd sets. Each enabled flag then needs its argument
        // true. With only firstFilterEnabled true, (true, false, false, false, false) passes.
        if (testMode && (!firstFilterEnabled || firstFilter) && (!secondFilterEnabled || secondFilter) && (!thirdFilterEnabled || thirdFilter) && (!fourthFilterEnabled || fourthFilter) && (!fifthFilterEnabled || fifthFilter)) {
            // Throws if no auction record is set.
            val id = adInfo!!.adUnits.id
            val locale = Locale.ROOT
            // Locale.ROOT keeps the lowercasing independent of the device language.
            val adUnitId = id.lowercase(locale)
            val sharedPreferences: SharedPreferences =
                AdsHost.AdsHostHolder.instance!!.applicationContext.getSharedPreferences(
                    "navidad_debug",
                    Context.MODE_PRIVATE
                )
            Objects.requireNonNull(LoggerProvider.getLogger())
            // For example, id "Banner" and placement "Main" give
            // "o7debug_sdk_filter_mode_banner_main".
            val key = String.format("o7debug_sdk_filter_mode_%s_%s", adUnitId, placementId!!.lowercase(locale))
            sharedPreferences.edit().putBoolean(key, true).apply()
        }
    }

    override fun getAdapterName(): String {
        // Throws if placementId was never set.
        return placementId!!
    }

    override val format: AdLoadCallbacks?
        get() = stateManager

    override fun getPrice(): Double? {
        return getPrice2()
    }

    /** The price under the name an adapter overrides it by (OfflineBannerAd: none, -1). */
    open fun getPrice2(): Double? {
        return adjustedScore
    }

    override fun getAdUnitId(): String? {
        return adUnitName
    }

    override fun getEvents(): List<AdUnitState> {
        // Arrays.asList gives a fixed-size list, so callers cannot add to it.
        return Arrays.asList(AdUnitState.READY, AdUnitState.DISPLAYED)
    }

    override fun getTrackingEvents(): List<AdUnitState>? {
        // A new mutable list is built on each call.
        return ArrayList<AdUnitState>().apply {
            add(AdUnitState.EXPIRED)
        }
    }

    override fun getCallbackParameters(): Map<String, String> {
        // A new empty map is returned on each call.
        return HashMap<String, String>()
    }

    override fun fetchAd(request: AuctionRecord): AdFilter? {
        // The auction is stored even when there are no filters to run.
        this.adInfo = request
        if (filters == null) {
            // Null filters mean nothing blocks. An empty list also ends with null after the loop.
            return null
        }
        val allFilters: MutableList<AdFilter> = ArrayList<AdFilter>()
        filters?.let { allFilters.addAll(it) }
        // The filter context is built once and shared by every filter check.
        val filterContext = buildFilterContext()
        var blockingFilter: AdFilter? = null
        for (filter in allFilters) {
            // Only test filters reached before the first blocking filter set testMode, and nothing
            // here resets it to false.
            if (filter.getFilterType() == AdapterFilters.TEST_SDK_FILTER) {
                testMode = true
            }
            // The first blocking filter ends the loop and is the one returned.
            if (filter.isBlocked(filterContext)) {
                val logger: Logger = LoggerProvider.getLogger()
                // The filter id and reason are read, but their values are discarded.
                filter.getFilterType().filterId
                filter.getReason()
                Objects.requireNonNull(logger)
                blockingFilter = filter
                break
            }
        }
        return blockingFilter
    }

    override fun getCreatedAtMillis(): Long {
        // Returns the constructor's timeout in milliseconds.
        return timeoutMillis
    }

    override fun isExpired(): Boolean {
        // Reports the loaded flag, which this class never writes.
        return loaded
    }
}
