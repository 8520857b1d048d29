/*
 * Runs one ad selection pass over an ordered list of loader processors. The list mixes
 * header-bidding loaders, which need RTB tokens, with processors that only carry a price. select
 * reports the start, then repeats runProcessors with a rising attempt number until it gets a
 * stop-filter list, and maps the first filter to a fill result. It then sends a MISS notification
 * built from the RTB contexts of both storages and expires leftover units. runProcessors checks
 * stop conditions before each processor and lets each adapter's bid result replace the request
 * seen by later processors. The tokens map, lastPrice and loadedCount are shared per-pass state.
 */
package ads.selection

import ads.blocking.AdTypeFilter
import ads.blocking.StoppedAdTypeFilter
import android.app.Activity
import zendanex.AdUnitResult
import zendanex.AdUnitStorage
import app.ads.events.AdSelectorFinishedEvent
import app.ads.events.AdSelectorStartFailedEvent
import app.ads.events.AdSelectorStartedEvent
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import app.fill.AdFillResult
import app.fill.TaskScheduler
import app.rtb.NotificationReason
import app.rtb.NotificationSender
import app.rtb.RtbBidContext
import app.web.TypedHelper
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds
import presentation.AppServices

/**
 * primaryStorage is read after each pass for RTB contexts and expiry; this primary constructor
 * leaves fallbackStorage null.
 */
abstract class BaseHybridSelector(
    protected val primaryStorage: AdUnitStorage?,
    taskScheduler: TaskScheduler,
    priority: Int,
    protected val tokenGenerator: RtbSelectorUtil,
    private val notificationHandler: NotificationSender,
) : BaseAdSelector(taskScheduler, priority) {

    /**
     * Optional second storage; when set, its contexts go into the MISS notification ahead of
     * primaryStorage's, and it is expired with the same timeout.
     */
    var fallbackStorage: AdUnitStorage? = null
    /**
     * Reset to 0.0 at the start of each pass, then overwritten with the price of every processor
     * that is not a header-bidding loader; the last value rides on the MISS notification and may
     * be null if an adapter reports no price.
     */
    var lastPrice: Double? = null
    /**
     * Counts processors in the current pass whose load did not end in stopped; each load call
     * receives the current value.
     */
    var loadedCount: Int = 0
    /**
     * RTB tokens keyed by bidder and shared by all processors in one pass; insertion order decides
     * the order of filtered tokens, and the map is emptied when a pass walks every processor.
     */
    val tokens = linkedMapOf<String, RtbBidderPayload>()
    /**
     * Caps token generation in preloadHbTokens only; select uses the preloader's own timeout under
     * the same name.
     */
    private val timeoutMillis = 5.seconds

    constructor(
        priority: Int,
        notificationHandler: NotificationSender,
        primaryStorage: AdUnitStorage?,
        fallbackStorage: AdUnitStorage?,
        taskScheduler: TaskScheduler,
        tokenGenerator: RtbSelectorUtil,
    ) : this(primaryStorage, taskScheduler, priority, tokenGenerator, notificationHandler) {
        this.fallbackStorage = fallbackStorage
    }

    final override fun select(
        activity: Activity,
        selectionConfig: NavidAdConfig.Selection?,
        adAdapters: List<AdAdapter>,
        stopConditions: List<AdTypeFilter>,
        processors: List<AdLoaderStates>?,
        zendaNexController: AdUnitStorage,
        appServices: AppServices,
        preloader: AdUnitPreloader
    ): AdFillResult {
        eventSink = appServices

        val analytics = appServices.analyticsService
        val adUnit = preloader.adUnits
        val timeoutMillis = preloader.timeoutMillis

        // A null or empty processor list ends selection at once with NO_ADAPTERS after a
        // start-failed event; no storage is set and no notification is sent.
        if (null == processors || processors.isEmpty()) {
            val fillResult: AdFillResult = AdFillResult.NO_ADAPTERS

            analytics.handle(
                AdSelectorStartFailedEvent(
                    "ad-selector-start-failed",
                    "navidad-debug",
                    adUnit.id,
                    null,
                    timeoutMillis,
                    null,
                    "no-adapters",
                    this.getHelper().describeTag(this.getConfig().name),
                    null,
                    true
                )
            )
            return fillResult
        }

        analytics.handle(
            AdSelectorStartedEvent(
                "ad-selector-started",
                "navidad-debug",
                adUnit.id,
                null,
                timeoutMillis,
                null,
                null,
                this.getHelper().describeTag(this.getConfig().name),
                null,
                true
            )
        )

        // Set before the loop so that processors and subclasses read this call's controller during
        // the pass.
        this.storage = zendaNexController

        var attempt = 0
        var stopFilters: ArrayList<AdTypeFilter>? = null
        // A null result means the pass ended without a stop decision, so the whole pass runs again
        // with the next attempt number in a fresh request.
        while (null == stopFilters) {
            stopFilters = runProcessors(
                processors,
                adAdapters,
                activity,
                AdRequest2(attempt, preloader, this.getConfig().name, zendaNexController, false, adUnit.type),
                preloader,
                stopConditions
            )
            attempt++
        }
        var fillResult: AdFillResult
        // Only the first filter decides: never stopped gives FINISHED_FILL, a StoppedAdTypeFilter
        // gives FINISHED_INTERRUPTED, anything else gives FINISHED_NO_FILL.
        val condition = stopFilters.get(0)
        if (condition.isNeverStopped()) {
            fillResult = AdFillResult.FINISHED_FILL
        } else if (condition is StoppedAdTypeFilter) {
            fillResult = AdFillResult.FINISHED_INTERRUPTED
        } else {
            fillResult = AdFillResult.FINISHED_NO_FILL
        }

        //SEND NOTIFICATIONS
        val reason = NotificationReason.MISS
        // The reason is MISS even after a fill; fallback contexts are added before primary ones,
        // each in its storage's sorted order.
        val contexts = ArrayList<RtbBidContext>()

        val zendaNex = this.fallbackStorage
        if (null != zendaNex) {
            val results = zendaNex.getSortedResults(null)
            if (results != null) {
                this.addAdapterNotifications(contexts, results)
            }
        }

        val primary = this.primaryStorage
        if (null != primary) {
            val results = primary.getSortedResults(null)
            if (results != null) {
                this.addAdapterNotifications(contexts, results)
            }
        }

        // An empty context list is sent as null rather than as an empty list.
        val notificationList: ArrayList<RtbBidContext>? = if (contexts.isEmpty()) null else contexts

        this.notificationHandler.invokeNotification(reason, notificationList, this.getConfig().name, this.lastPrice, null)

        //EXPIRE REMAINING ADS
        if (0L != timeoutMillis) {
            // Expiry runs only when the preloader's timeout is nonzero, and both storages are
            // expired with that same value.
            primary?.expire(timeoutMillis, null)
            if (null != zendaNex) {
                zendaNex.expire(timeoutMillis, null)
            }
        }

        val label = fillResult.name
        analytics.handle(
            AdSelectorFinishedEvent(
                adUnit,
                timeoutMillis,
                fillResult.value,
                this.getConfig().name,
                this.getHelper()
            )
        )
        return fillResult
    }

    /**
     * Resets lastPrice and loadedCount, runs the preload continuation, then loads processors in
     * list order. An early return on a stop match leaves tokens in place; a full walk clears them
     * and returns the final stop check.
     */
    open fun runProcessors(
        processors: List<AdLoaderStates>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        request: AdRequest2,
        preloader: AdUnitPreloader,
        stopConditions: List<AdTypeFilter>
    ): ArrayList<AdTypeFilter>? {
        var adRequest = request
        this.lastPrice = 0.0
        this.loadedCount = 0
        val continuation = PreLoadProcessorsContinuation(
            this, processors, request, activity, null
        )
        // runBlocking holds the calling thread until the preload continuation finishes, so no
        // processor loads before it completes.
        runBlocking(block = continuation)

        for (lastProcessor in processors) {
            // Stop conditions are checked before each processor against the request as changed so
            // far; any ArrayList result ends the pass at once.
            val filters = this.checkStopConditions(adRequest, stopConditions)
            if (filters is ArrayList) {
                return filters
            }

            this.processProcessor(
                lastProcessor,
                adAdapters,
                adRequest,
                preloader,
                activity,
                TypedHelper.fromEnd(1, processors) as AdLoaderStates?
            )

            // A bid result that carries a request replaces the request for all later processors
            // and for the final stop check; otherwise the current request is kept.
            val result = lastProcessor.adapter.getBidResult()
            if (result != null) {
                val nextRequest = result.request
                if (nextRequest != null) {
                    adRequest = nextRequest
                }
            }
        }

        this.tokens.clear()

        return this.checkStopConditions(adRequest, stopConditions)
    }

    /**
     * Header-bidding loaders and pre-loaders backed by an HbAdAdapter get deduplicated adapters
     * and fresh tokens, while any other processor records its adapter's price in lastPrice. The
     * load status must be non-null, since !! throws otherwise, and is then handed to
     * onProcessorResult.
     */
    open fun processProcessor(
        processor: AdLoaderStates,
        adAdapters: List<AdAdapter>,
        request: AdRequest2,
        preloader: AdUnitPreloader,
        activity: Activity,
        previousProcessor: AdLoaderStates?
    ) {
        if (processor.type == AdLoaderStates.ProcessorType.hbLoader
            && processor.adapter is HbAdAdapter
            || processor.type == AdLoaderStates.ProcessorType.preHbLoader
            && processor.adapter is HbAdAdapter
        ) {
            processor.attachAdapters(deduplicateRtbData(adAdapters))
            this.preloadHbTokens(activity, processor, adAdapters)
        } else {
            this.lastPrice = processor.adapter.getPriceValue()
        }

        val loaderStatus = processor.load(
            request, preloader, activity, this.loadedCount, this.filterTokensFor(preloader, processor), null, null, null
        )!!
        this.onProcessorResult(processor, loaderStatus, previousProcessor)
    }

    fun preloadHbTokens(
        activity: Activity,
        processor: AdLoaderStates,
        adAdapters: List<AdAdapter>
    ) {
        // If generation passes 5 s, withTimeoutOrNull cancels it and no tokens from this call
        // are added.
        runBlocking {
            withTimeoutOrNull<Unit>(this@BaseHybridSelector.timeoutMillis) {
                // Tokens already held are passed to the generator, and its output is merged over
                // them, so a bidder key returned again replaces the older payload; a null result
                // adds nothing.
                val tokens =
                    this@BaseHybridSelector.tokenGenerator.getRtbImpressionExtension(
                        activity,
                        processor,
                        adAdapters,
                        this@BaseHybridSelector.tokens
                    )
                this@BaseHybridSelector.tokens.putAll(tokens ?: emptyMap())
            }
        }
    }

    /**
     * Returns a new map holding only the tokens whose bidder keys appear in the adapter's RTB
     * payloads, in the tokens map's order; for example, tokens a, b, c with payload keys c and a
     * give a, then c.
     */
    fun filterTokensFor(
        preloader: AdUnitPreloader,
        processor: AdLoaderStates
    ): LinkedHashMap<String, RtbBidderPayload?> {
        var bidders: Set<String>? = null
        // An adapter that already holds a loaded ad for this unit gets no tokens.
        if (processor.adapter.getLoadedAd(processor.adUnit) != null) {
            return linkedMapOf()
        } else {
            val adapter = processor.adapter
            if (adapter is HbAdAdapter) {
                val payloads = adapter.rtbPayloads()
                bidders = payloads?.keys
            }

            // An adapter that is not an HbAdAdapter, or one with no payloads, ends with an empty
            // bidder set, so no tokens pass.
            if (bidders == null) {
                bidders = emptySet()
            }

            val results = linkedMapOf<String, RtbBidderPayload?>()
            for (entry in this.tokens.entries) {
                if (bidders.contains(entry.key)) {
                    results.put(entry.key, entry.value)
                }
            }

            if (results.isNotEmpty()) {
                val resultKeys = results.entries.map { entry -> entry.key + " to " + entry.value.toString().take(30) + "..." }
                val string =
                    "[RTB] Generated tokens: " + "${preloader.adUnits.type};${processor.adapter.getAdapterId()}; " + resultKeys.toString() + "}}"
            }

            return LinkedHashMap(results)
        }
    }

    /**
     * Counts every status except stopped, a null status included. On loaded, a header-bidding
     * renderer sends a LOAD notification with its bid result's notifications and adapter id, which
     * needs a non-null bid result; every loaded processor is then released.
     */
    open fun onProcessorResult(
        processor: AdLoaderStates,
        status: AdLoaderStates.LoaderStatus?,
        previousProcessor: AdLoaderStates?
    ) {
        if (status != AdLoaderStates.LoaderStatus.stopped) {
            this.loadedCount++
        }

        if (status == AdLoaderStates.LoaderStatus.loaded) {
            if (processor.type == AdLoaderStates.ProcessorType.hbRenderer) {
                val type = NotificationReason.LOAD
                val notifications = processor.adapter.getBidResult()!!.notifications
                this.notificationHandler.invokeNotification(
                    type,
                    notifications,
                    this.getConfig().name,
                    null,
                    processor.adapter.getAdapterId()
                )
            }

            processor.release()
        }
    }

    /**
     * Collects RTB contexts only from HbAdAdapter items that return one, and appends them to
     * target in result order.
     */
    private fun addAdapterNotifications(
        target: ArrayList<RtbBidContext>,
        result: MutableList<AdUnitResult>
    ) {
        val destination = ArrayList<RtbBidContext>()
        for (item in result) {
            val adapter = item.adapter
            val context = if (adapter is HbAdAdapter) adapter.rtbContext() else null
            if (null != context) {
                destination.add(context)
            }
        }

        for (item in destination) {
            target.add(item)
        }
    }
}
