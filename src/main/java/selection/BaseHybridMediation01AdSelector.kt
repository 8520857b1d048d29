/*
 * Runs hybrid ad selection for one ad unit. load repeats selection rounds until one returns stop
 * rules. Each round first runs a preload pass under a time limit, then walks the providers in
 * order, feeding header-bidding tokens to each one and checking the stop conditions before each
 * step. When a round ends, its first rule picks the finished status, winning bids from both result
 * stores go to the RTB listener, and results for a nonzero selection id are expired. tokens,
 * fillScore and processedCount are per-instance state that each round resets or clears.
 */
package selection

import android.app.Activity

import com.ixtenix.inventory.navidad.adapters.rtb.RtbAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import app.event.AdSelectorFinishedEvent
import app.event.AdSelectorStartFailedEvent
import app.event.AdSelectorStartedEvent

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import ads.analytics.buildEventJson
import ads.config.AdSelectorConfig
import ads.context.AdLoaderContext
import ads.context.AdRequestInfo
import ads.loading.rules.AdFrequencyCap
import ads.loading.rules.LoadingRule
import ads.preload.AdProvider
import ads.results.AdUnitResult
import ads.results.AdUnitResultStore
import app.rtb.BidResponse
import app.rtb.RtbListener
import app.ads.overlay.AppServices
import ads.markers.LoggerProvider
import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor

/**
 * The config is fixed to HYBRID_MEDIATION_01 unless a subclass overrides it again.
 */
abstract class BaseHybridMediation01AdSelector : AbstractAdLoader {
    /**
     * Winners are read from this store after those of secondaryStorage, and both stores are
     * expired after a finished round.
     */
    private val primaryStorage: AdUnitResultStore?
    private var secondaryStorage: AdUnitResultStore? = null
    private val rtbUtil: AdmobProxy

    private val rtbListener: RtbListener?
    protected val tokens: MutableMap<String, Any> = mutableMapOf()
    /**
     * Reset to 0.0 per round and overwritten by price2 of each processor that is not an RTB
     * header-bidding loader, so reported bids carry the last value set in the round.
     */
    protected var fillScore: Double? = null
    /**
     * Five-second limit shared by the token fetch here and the preload pass in PreLoadCoroutine.
     */
    internal val timeoutMillis2: Duration
    /**
     * Counts processors in the current round that did not end stopped; its value is passed into
     * each later process call.
     */
    private var processedCount = 0

    override val config: AdSelectorConfig
        get() = AdSelectorConfig.HYBRID_MEDIATION_01

    constructor(
        primaryStorage: AdUnitResultStore?,
        secondaryStorage: AdUnitResultStore?,
        zendaNexController: TaskExecutor?,
        intervalMillis: Int,
        rtbSelectorUtil: AdmobProxy,
        rtbListener: RtbListener?,
    ) : this(primaryStorage, zendaNexController, intervalMillis, rtbSelectorUtil, rtbListener) {
        // Delegates first so the primary store, proxy, timeout and listener are set, then adds the
        // secondary store.
        this.secondaryStorage = secondaryStorage
    }

    constructor(
        primaryStorage: AdUnitResultStore?,
        zendaNexController: TaskExecutor?,
        intervalMillis: Int,
        rtbSelectorUtil: AdmobProxy,
        rtbListener: RtbListener?,
    ) : super(zendaNexController, intervalMillis) {
        this.primaryStorage = primaryStorage
        this.rtbUtil = rtbSelectorUtil
        timeoutMillis2 = 5.seconds
        this.rtbListener = rtbListener
    }

    override fun load(
        activity: Activity,
        adUnitConfig: NavidAdConfig.AdUnit,
        adAdapters: List<AdAdapter>,
        stopConditions: List<LoadingRule>,
        adSelectorProcessors: List<AdProvider>?,
        zendaNexController: AdUnitResultStore,
        appServices: AppServices,
        selectorControllerContext: AdLoaderContext,
    ): AdLoadStatus {
        LoggerProvider.logger
        eventSink = appServices
        // A null list and an empty list both count as no adapters: no round runs and
        // zendaNexController is not replaced.
        if (adSelectorProcessors.isNullOrEmpty()) {
            val configExists = AdLoadStatus.NO_ADAPTERS
            appServices.analyticsService.report(
                AdSelectorStartFailedEvent(
                    selectorControllerContext.adUnit,
                    selectorControllerContext.selectionId,
                    name,
                    "no-adapters",
                    buildEventJson()
                )
            )
            LoggerProvider.logger
            return configExists
        } else {
            appServices.analyticsService.report(
                AdSelectorStartedEvent(
                    selectorControllerContext.adUnit,
                    selectorControllerContext.selectionId,
                    name,
                    buildEventJson()
                )
            )
        }
        // Stored before the rounds because each round's AdRequestInfo reads it.
        this.zendaNexController = zendaNexController
        LoggerProvider.logger

        // Runs selection rounds until one of them ends on a stop condition.
        var i = 0
        // Only a non-null result from runSelection leaves this loop; a null result starts another
        // round with the next index.
        while (true) {
            LoggerProvider.logger
            // i is passed as the round index, and the other zero and false arguments stay the same
            // in every round.
            val selectionContext = AdRequestInfo(
                0,
                i,
                false,
                0,
                selectorControllerContext,
                config.id,
                this.zendaNexController,
                false,
                selectorControllerContext.adUnit.type
            )
            val results = runSelection(
                adSelectorProcessors,
                adAdapters,
                activity,
                selectionContext,
                selectorControllerContext,
                stopConditions,
            )
            if (results != null) {
                // Only the first returned rule decides the status; for example, a blocking rule
                // followed by a frequency cap still gives FINISHED_FILL.
                val stopConditions = results[0]
                val configExists = when {
                    stopConditions.isBlocking() -> AdLoadStatus.FINISHED_FILL
                    stopConditions is AdFrequencyCap -> AdLoadStatus.FINISHED_INTERRUPTED
                    else -> AdLoadStatus.FINISHED_NO_FILL
                }

                val listener = rtbListener
                if (listener != null) {
                    var uniqueItems: ArrayList<BidResponse>? = null
                    val allBids = arrayListOf<BidResponse>()
                    // Secondary winners are collected first, so they come before primary winners
                    // in the reported list.
                    secondaryStorage?.getSortedResults(null)
                        ?.let { collectBids(it, allBids) }
                    primaryStorage?.getSortedResults(null)
                        ?.let { collectBids(it, allBids) }
                    // An empty list becomes null, so reportBids is skipped when no RTB adapter has
                    // a winner.
                    uniqueItems = if (allBids.isEmpty()) {
                        null
                    } else {
                        allBids
                    }
                    val tag = name
                    val d = fillScore
                    // Each winner gets this selector's name and the round's final fillScore, and
                    // its mediation id is cleared, before the whole list is reported in one call.
                    uniqueItems?.onEach {
                        it.mediationId = null
                        it.selectorName = tag
                        it.fillScore = d
                    }?.let { listener.reportBids(1, it) }
                }

                // A selection id of 0 skips expiry in both stores.
                selectorControllerContext.selectionId.takeIf { it != 0L }?.let {
                    primaryStorage?.expireResults(it, null)
                    secondaryStorage?.expireResults(selectorControllerContext.selectionId, null)
                }

                LoggerProvider.logger
                appServices.analyticsService.report(
                    AdSelectorFinishedEvent(
                        selectorControllerContext.adUnit,
                        selectorControllerContext.selectionId,
                        configExists.code,
                        name,
                        buildEventJson()
                    )
                )
                LoggerProvider.logger

                return configExists
            }
            i++
        }
    }

    /**
     * Returns an empty map when the adapter already has a cached result for this request, and also
     * for non-RTB adapters, because they have no bidders. Otherwise only token entries whose key
     * is one of the adapter's bidders pass; for example, tokens {a, b} with bidders {b, c} give
     * {b}. The debug line shows at most 30 characters of each value.
     */
    fun buildTokens(
        selectorControllerContext: AdLoaderContext,
        processor: AdProvider,
        requestContext: RequestContext
    ): Map<String, Any> {
        if (processor.adapter.getCachedResult(requestContext) != null) return LinkedHashMap()
        val bidders = (processor.adapter as? RtbAdAdapter)?.bidders2?.keys ?: emptySet()
        val filtered =
            buildMap {
                for ((key, value) in tokens) {
                    if (key in bidders) {
                        put(key, value)
                    }
                }
            }
        if (filtered.isNotEmpty()) {
            val logger = LoggerProvider.logger
            val text = "[RTB] Generated tokens: ${selectorControllerContext.adUnit.type};${processor.adapter.adUnitId}; " +
                "${filtered.map { (key, value) -> "$key to ${value.toString().take(30)}..." }}}}"
            logger.debug(text)
        }
        return filtered.toMap()
    }

    /**
     * Appends the winner of each RTB adapter in sorted order and skips non-RTB adapters and
     * adapters that have no winner.
     */
    private fun collectBids(
        sortedAdapters: List<AdUnitResult>,
        bids: MutableList<BidResponse>
    ) {
        sortedAdapters
            .map {
                (it.adapter as? RtbAdAdapter)?.winner
            }
            .filterNotNull()
            .let {
                bids.addAll(it)
            }
    }

    /**
     * Runs one round and returns what filterAdapters gives for the latest request info, either
     * early before a processor or after the last one; null makes load start another round.
     */
    open fun runSelection(
        processors: List<AdProvider>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        selectionContext: AdRequestInfo,
        selectorControllerContext: AdLoaderContext,
        stopConditions: List<LoadingRule>,
    ): List<LoadingRule>? {
        var requestInfo = selectionContext
        LoggerProvider.logger
        // Resetting here keeps scores and counts from an earlier round out of this one.
        fillScore = 0.0
        processedCount = 0
        // The preload pass runs only when the request carries a selector id, and it blocks this
        // thread until it finishes or times out.
        selectionContext.selectorId?.let {
            LoggerProvider.logger
            runBlocking {
                PreLoadCoroutine(this@BaseHybridMediation01AdSelector, processors, selectionContext, activity)(this)
            }
            LoggerProvider.logger
        }
        val loop = processors.iterator()
        while (loop.hasNext()) {
            val processor = loop.next()
            // Stop conditions are checked before each processor, so a round can end without
            // running the rest; tokens are cleared on this path as well.
            filterAdapters(requestInfo, stopConditions)?.let {
                LoggerProvider.logger
                tokens.clear()
                return it
            }
            runProcessor(
                processor,
                adAdapters,
                requestInfo,
                selectorControllerContext,
                activity,
                processors.last()
            )
            val request = processor.adapter.adRequest
            // A processor whose request carries its own selectionContext passes that context to
            // the next processor and to the final check.
            request?.let { currentState -> currentState.selectionContext?.let { requestInfo = it } }
        }
        tokens.clear()
        LoggerProvider.logger
        return filterAdapters(requestInfo, stopConditions)
    }

    /**
     * RTB header-bidding loaders fetch tokens first, and every other processor sets fillScore from
     * its adapter's price2 instead. The processor then runs with its filtered tokens, and its
     * resulting state is handled; process must not return null here.
     */
    open fun runProcessor(
        processor: AdProvider,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequestInfo,
        selectorControllerContext: AdLoaderContext,
        activity: Activity,
        lastProvider: AdProvider?
    ) {
        // Request context with a fixed -1 id, used here only for the cached-result check in
        // buildTokens.
        val requestContext = RequestContext(
            -1L,
            selectionContext,
            0,
            selectorControllerContext.adUnit,
            true,
            null,
            true,
            null,
            null,
            null,
            null,
            null
        )
        if (processor.type == AdProvider.ProviderType.hbLoader && processor.adapter is RtbAdAdapter
            || processor.type == AdProvider.ProviderType.preHbLoader && processor.adapter is RtbAdAdapter
        ) {
            preloadHBTokensWithTimeout(
                activity,
                selectionContext,
                selectorControllerContext,
                processor,
                adAdapters
            )
        } else {
            fillScore = processor.adapter.price2
        }
        val processorState = processor.process(
            selectionContext,
            selectorControllerContext,
            activity,
            processedCount,
            buildTokens(selectorControllerContext, processor, requestContext),
            null
        )!!
        handleProcessorState(processor, processorState, lastProvider)
    }

    /**
     * Blocks the calling thread for at most timeoutMillis2 while rtbUtil builds tokens from the
     * current map. A null answer adds nothing, and new entries replace old ones that have the same
     * key. The adapter is cast without a check, so callers must pass an RTB adapter.
     */
    fun preloadHBTokensWithTimeout(
        activity: Activity,
        selectionContext: AdRequestInfo,
        selectorControllerContext: AdLoaderContext,
        processor: AdProvider,
        adAdapters: List<AdAdapter>
    ) {
        val requestContext = RequestContext(
            -1L,
            selectionContext,
            0,
            selectorControllerContext.adUnit,
            true,
            null,
            true,
            null,
            null,
            null,
            null,
            null
        )
        // Tokens that arrive after the timeout are dropped.
        runBlocking {
            withTimeoutOrNull(timeoutMillis2) {
                val tokenMap = tokens
                tokenMap.putAll(
                    rtbUtil.getRtbImpressionExtension(
                        activity,
                        requestContext,
                        processor.adapter as RtbAdAdapter,
                        adAdapters,
                        tokens
                    ) ?: emptyMap()
                )
            }
        }
    }

    /**
     * Every state except stopped raises processedCount. Only loaded processors are released, and
     * of those only hbRenderer ones report a render, which needs the adapter's request to be
     * present.
     */
    open fun handleProcessorState(
        processor: AdProvider,
        processorState: AdProvider.ProviderState,
        lastProvider: AdProvider?
    ) {
        if (processorState != AdProvider.ProviderState.stopped) {
            processedCount++
        }
        if (processorState != AdProvider.ProviderState.loaded) {
            return
        }

        processor.release()
        if (processor.type != AdProvider.ProviderType.hbRenderer) {
            return
        }

        rtbListener?.reportRender(
            2,
            processor.adapter.adRequest!!.auctionId,
            name,
            processor.adapter.adUnitId
        )
    }
}
