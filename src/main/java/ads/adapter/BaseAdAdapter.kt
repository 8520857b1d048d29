/*
 * Base class for network adapters that keeps the adapter's price, selection state, ad units and
 * retry count, and turns load, show, click and expiry events into calls on its AdListener2
 * dispatcher, most of them posted to the main thread through the TaskScheduler. Subclasses supply
 * load, buildAdInfo and startShow, and the AppLovin and Facebook callbacks at the end feed
 * handleLoaded, dispatchDisplayedTask and dispatchClicked. loadAd resets through startLoading when
 * an earlier loader exists, then posts show with a new ActiveAdLoader, and show calls startShow
 * under the shared lock.
 */
package ads.adapter

import zendanex.AdUnitState
import request.AdContext
import android.app.Activity
import app.filter.AdapterFilter
import app.fill.CallbackVerification
import app.fill.TaskScheduler
import ads.loading.ConsentStatus
import ads.navidad.AdListener2
import ads.selection.SelectionState
import com.applovin.sdk.AppLovinAd
import com.facebook.ads.Ad
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.core.common.AdapterFilters
import ads.error.AdErrorInfo
import ad.adapters.AdConfig
import ads.callbacks2.AdLoadCallbacks
import filter.AdFilter
import selection.AuctionRecord
import errors.AdError2
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import presentation.AppServices
import app.ads.request.AdRequest2
import loader.ActiveAdLoader
import loader.AdLoaderStates

abstract class BaseAdAdapter(
    val adProviderId: String,
    val adNetworkName: String,
    val bidding: Boolean,
    timeoutSeconds: Int,
    private val filters: List<AdapterFilter>?,
    val appServices: AppServices,
    protected val taskExecutorService: TaskScheduler,
    protected val adAdapterCallbackDispatcher: AdListener2,
    private val bidPrice: Double?,
) : AdAdapter {

    /**
     * Backing value for getPrice and getEcpm; it is written only through setPrice, which setEcpm
     * also calls.
     */
    private var price: Double? = null
    /**
     * Same field as selectionState; findFilterForSelection and show overwrite it, and handleLoaded
     * reads its isBidding flag.
     */
    @JvmField var response: SelectionState? = null
    protected var ready: Boolean = false
    @JvmField protected var retryCount: Int = 0
    @JvmField var adUnits: AdUnits? = null

    /**
     * Converted once at construction, e.g. a timeoutSeconds of 30 gives 30000; timeoutMillis and
     * getCreatedAtMillis both return it.
     */
    private val timeoutMillisValue = TimeUnit.SECONDS.toMillis(timeoutSeconds.toLong())

    private val readyStates = listOf(AdUnitState.READY, AdUnitState.DISPLAYED)
    private val expiredStates = listOf(AdUnitState.EXPIRED)

    final override val providerId: String get() = adProviderId
    final override val networkName: String get() = adNetworkName
    final override val timeoutMillis: Long get() = timeoutMillisValue

    override fun getPrice(): Double? = price
    final override var kvtTotal: Double? = null
    /** The config value the Mobvista HB factory sets after construction (the adapter config's floor price); nothing reads it yet. */
    var configValue: Int? = null
    final override var selectionState: SelectionState?
        get() = response
        set(value) {
            response = value
        }
    override fun getBidPrice(): Double? = bidPrice

    override fun getExtraData(): Map<String, Any> = emptyMap()

    // The family's load is told to its dispatcher (AdEventTracker's loaded flag), as BaseShowableAdapter reads it.
    override fun isReady(): Boolean = ready || adAdapterCallbackDispatcher.isAdLoaded()
    override fun getReadyStates(): List<AdUnitState> = readyStates

    final override fun getCallbackDispatcher(): AdListener2 = adAdapterCallbackDispatcher

    final override fun getExpiredStates(): List<AdUnitState> = expiredStates

    override fun prepare(activity: Activity?) {}

    // The first-commit members of AdAdapter (the ad.adapters.BaseAdAdapter family's forms), answered
    // from this family's state.
    // The engine's load is this family's: the reset (startLoading, its adapters' load() drops what an
    // earlier load made; before the first load there is none), then, after it on the main thread,
    // the load proper (show) with a loader of its own, which tells the load's end to the provider the
    // adapter loads for (adConfig), and the flow's record as the selection, its bids as the
    // selection's notifications (the bids the HB adapters render).
    override fun loadAd(adConfig: AdConfig?, activity: Activity?, adRequest: AuctionRecord?) {
        // activeLoader is set only by the task posted below, so the first call skips the reset;
        // later calls signal onSdkReady and post load() before the new show is posted.
        if (activeLoader != null) startLoading()
        // A null record gives a null selection; otherwise the name falls back to the request id as
        // text, so a record with id 7 and no selection name is named "7".
        val selection = adRequest?.let { SelectionState(it.requestId, AdRequest2(0, null, it.selectionName ?: it.requestId.toString(),
            null, false, it.adUnits.type), it.selectorIndex, it.adUnits, it.bidders, it.isHeaderBidding, adNetworkName, null, null, it.maxPrice) }
        // The loader is stored and activity is unwrapped inside the posted task, so a null
        // activity fails on the main thread, not in loadAd.
        taskExecutorService.postOnMain { show(ActiveAdLoader(adConfig).also { activeLoader = it }, activity!!, selection) }
    }
    private var activeLoader: ActiveAdLoader? = null
    // The record a provider hands the adapter (fetchAd, setAdRequest) is the one it reads back to load it.
    private var auctionRecord: AuctionRecord? = null
    /**
     * Records the request for getAdRequest and always returns null.
     */
    override fun fetchAd(adRequest: AuctionRecord): AdFilter? = null.also { auctionRecord = adRequest }
    override val format: AdLoadCallbacks? get() = null
    override fun setPriority(priority: Int) {}
    override fun getAdUnitId(): String = adProviderId
    override fun getAdapterName(): String = adNetworkName
    /**
     * False until a loader exists, then true only while its status is failed.
     */
    override fun isExpired(): Boolean = activeLoader?.status == AdLoaderStates.LoaderStatus.failed
    override fun getEvents(): List<ads.results.AdUnitState>? = readyStates.map { ads.results.AdUnitState.valueOf(it.name) }
    override fun getTrackingEvents(): List<ads.results.AdUnitState>? = expiredStates.map { ads.results.AdUnitState.valueOf(it.name) }
    override fun setAdRequest(adRequest: AuctionRecord?) { auctionRecord = adRequest }
    override fun getAdRequest(): AuctionRecord? = auctionRecord
    override fun setBidPrice(adActionPrice: Double?) {}
    override fun setEcpm(eCpm: Double?) = setPrice(eCpm)
    override fun getEcpm(): Double? = price
    override fun getCreatedAtMillis(): Long = timeoutMillisValue
    override fun release() {}

    /**
     * Stores the units before filtering, so a filterState first built during the scan captures
     * them; with no filter list the result is null.
     */
    final override fun findFilterForAdUnits(adUnits: AdUnits?): AdapterFilter? {
        this.adUnits = adUnits
        return filters?.let { findBlockingFilter(it) }
    }

    override fun setPrice(value: Double?) {
        price = value
    }

    final override fun setRetryCount(value: Int) {
        retryCount = value
    }

    /**
     * Same order as findFilterForAdUnits, with the selection stored in response instead.
     */
    final override fun findFilterForSelection(response: SelectionState?): AdapterFilter? {
        this.response = response
        return filters?.let { findBlockingFilter(it) }
    }

    /**
     * Filters are checked in list order and the first that blocks is returned; every
     * TEST_SDK_FILTER reached before that sets testVerifySdk even if it does not block.
     */
    fun findBlockingFilter(filters: List<AdapterFilter>): AdapterFilter? {
        val context = buildAdInfo()
        for (adapterFilter in filters) {
            if (adapterFilter.getFilterType() == AdapterFilters.TEST_SDK_FILTER) {
                filterState.testVerifySdk = true
            }
            if (adapterFilter.isBlocked(context)) {
                adapterFilter.getFilterType().filterId
                adapterFilter.getReason()
                return adapterFilter
            }
        }
        return null
    }

    /**
     * Fetched once, while the instance is constructed.
     */
    @JvmField protected val analytics: ConsentStatus = appServices.legislationService.getPrivacy()

    /**
     * Built on first access with adUnits as it is then, so units stored later do not reach it.
     */
    val filterState: CallbackVerification by lazy {
        CallbackVerification(adNetworkName = adNetworkName, adUnit = adUnits)
    }

    protected val lock: Lock by lazy { ReentrantLock() }

    /**
     * The lock covers only the posting; onAdReward itself runs later on the main thread.
     */
    fun runWithEvent(error: AdError2?) {
        lock.withLock {
            taskExecutorService.postOnMain {
                adAdapterCallbackDispatcher.onAdReward(this, error)
            }
        }
    }

    fun dispatchClicked() {
        taskExecutorService.postOnMain {
            adAdapterCallbackDispatcher.onAdClicked(this)
        }
    }

    /**
     * onAdShownCallback follows onAdShown in the same main-thread task, and only when
     * showApplicable is true.
     */
    fun dispatchShown(sdkEvent: Boolean?, showApplicable: Boolean) {
        taskExecutorService.postOnMain {
            adAdapterCallbackDispatcher.onAdShown(this)
            if (showApplicable) adAdapterCallbackDispatcher.onAdShownCallback(this)
        }
    }

    /** The ad's close (the Ad Manager interstitial's dismissal): the dispatcher's close, with the reward state. */
    fun dispatchDismissed(sdkEvent: Boolean?, showApplicable: Boolean) {
        taskExecutorService.postOnMain { adAdapterCallbackDispatcher.onAdVisibilityChanged(this, sdkEvent) }
    }

    /**
     * The default passes a null sdkEvent.
     */
    open fun dispatchDisplayed(showApplicable: Boolean) {
        dispatchShown(null, showApplicable)
    }

    /**
     * onSdkReady runs on the calling thread under the lock, while load() is deferred to the main
     * thread.
     */
    override fun startLoading() {
        lock.withLock {
            adAdapterCallbackDispatcher.onSdkReady()
            taskExecutorService.postOnMain {
                load()
            }
        }
    }

    fun runOnUi(errorInfo: AdErrorInfo?) {
        taskExecutorService.postOnMain {
            adAdapterCallbackDispatcher.onAdShowFailed(this, errorInfo)
        }
    }

    fun scheduleExpire() {
        taskExecutorService.postOnMain {
            adAdapterCallbackDispatcher.onAdExpired(this)
        }
    }

    /**
     * With the default dispatchDisplayed this posts a second time, and since it passes true both
     * shown callbacks fire.
     */
    fun dispatchDisplayedTask() {
        taskExecutorService.postOnMain {
            dispatchDisplayed(true)
        }
    }

    /**
     * A bidding selection reports onAdLoaded; a non-bidding or null response reports onAdLoading,
     * and either runs at once on the caller's thread.
     */
    fun handleLoaded() {
        lock.withLock {
            if (response?.isBidding == true) {
                adAdapterCallbackDispatcher.onAdLoaded(this)
            } else {
                adAdapterCallbackDispatcher.onAdLoading(this)
            }
        }
    }

    /**
     * Not posted: the dispatcher sees the event on whatever thread calls this.
     */
    fun dispatchEvent(event: AdAdapterListener?) {
        adAdapterCallbackDispatcher.onAdStateChanged(event)
    }

    /**
     * Under the lock the dispatcher learns the loader, response is replaced (possibly by null) and
     * startShow runs, so startShow executes while the lock is held.
     */
    final override fun show(adLoader: AdLoader2?, activity: Activity, selectionState: SelectionState?) {
        taskExecutorService.shutdown()
        lock.withLock {
            adAdapterCallbackDispatcher.onAdInfoChanged(adLoader)
            response = selectionState
            startShow(activity)
        }
    }

    override fun getExtraParams(): Map<String, String> {
        return HashMap()
    }

    /**
     * By default a reset reports a display, by the same path as the SDK impression callbacks.
     */
    open fun reset() {
        return dispatchDisplayedTask()
    }

    open fun onClose2() {
        dispatchClicked()
    }

    open fun loadSucceeded() {
        handleLoaded()
    }

    /**
     * Runs on the main thread when posted by startLoading.
     */
    abstract fun load()

    /** What this adapter knows about the request, for its filters. */
    abstract fun buildAdInfo(): AdContext

    abstract fun startShow(activity: Activity)


    open fun downloadSucceeded() {
        handleLoaded()
    }

    /**
     * The AppLovin callbacks map receipt, display and click onto the shared dispatch paths, and
     * these defaults do not read the ad argument.
     */
    open fun adReceived(appLovinAd: AppLovinAd?) {
        handleLoaded()
    }

    open fun adDisplayed(appLovinAd: AppLovinAd?) {
        dispatchDisplayedTask()
    }

    open fun adClicked(appLovinAd: AppLovinAd?) {
        dispatchClicked()
    }

    /**
     * The Facebook callbacks do the same, and an impression counts as a display.
     */
    open fun onAdLoaded(p0: Ad?) {
        handleLoaded()
    }

    open fun onLoggingImpression(p0: Ad?) {
        dispatchDisplayedTask()
    }

    open fun onAdClicked(p0: Ad?) {
        dispatchClicked()
    }
}
