package selection

import android.app.Activity
import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.loading.rules.AdFrequencyCap
import ads.loading.rules.LoadingRule
import ads.markers.LoggerProvider
import ads.preload.AdProvider
import ads.results.AdUnitResultStore
import app.ads.overlay.AppServices
import app.ads.rtb.RtbBidderSource
import app.rtb.BidResponse
import app.rtb.NotificationHandler
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import io.AdRequestContext
import io.AdRequestInfo
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import mediation.MediationType
import kotlin.time.Duration.Companion.seconds

/**
 * The hybrid selection (header bidding with mediation), the base of selection.HbAdSelector and
 * HeaderBiddingSelector (and the ads.adapter mediation requests): it runs the selector's ad providers
 * in order, round after round, until the stop conditions end a round. A header-bidding loader gets the
 * bidders' tokens first ([preloadHbTokens]); each provider loads with the tokens meant for its bidders.
 * The HB store ([hbLoaderZendaNex]) holds the loaders whose bids the renderers take; the unit's own
 * store is [zendaNex]. Written from its callers, as the other version of it
 * (selection/BaseHybridMediation01AdSelector, out) runs a round.
 */
open class HybridSelector(
    @JvmField val hbLoaderZendaNex: AdUnitResultStore?,
    taskExecutor: TaskExecutor?,
    interval: Int,
    private val rtbExtensionBuilder: RtbExtensionBuilder,
    private val notificationHandler: NotificationHandler?,
) : AbstractAdLoader(taskExecutor, interval) {
    private var secondaryStore: AdUnitResultStore? = null

    constructor(
        hbLoaderZendaNex: AdUnitResultStore?,
        secondaryStore: AdUnitResultStore?,
        taskExecutor: TaskExecutor?,
        interval: Int,
        rtbExtensionBuilder: RtbExtensionBuilder,
        notificationHandler: NotificationHandler?,
    ) : this(hbLoaderZendaNex, taskExecutor, interval, rtbExtensionBuilder, notificationHandler) {
        this.secondaryStore = secondaryStore
    }

    /** The bidders' tokens of this round, by bidder. */
    protected val tokens: MutableMap<String, Any> = mutableMapOf()

    /** The price to beat in this round, from the providers that fetch no tokens. */
    var fillScore: Double? = null

    /** HeaderBiddingSelector's name for [fillScore]. */
    var price: Double?
        get() = fillScore
        set(value) { fillScore = value }

    /** The unit's own store, which the round loads into (the load's store). */
    val zendaNex: AdUnitResultStore get() = reporter

    val selectorName: String get() = name

    override fun getConfig(): MediationType = MediationType.HYBRID_MEDIATION_01

    override fun load(
        activity: Activity?, placementConfig: NavidAdConfig.AdUnitConfig?, adapters: List<AdAdapter>,
        loadingRules: List<LoadingRule>?, sources: List<AdProvider>?, reporter: AdUnitResultStore,
        eventSink: AppServices?, requestContext: AdRequestContext?,
    ): AdLoadStatus {
        this.eventSink = eventSink
        if (sources.isNullOrEmpty() || activity == null || requestContext == null) return AdLoadStatus.NO_ADAPTERS
        this.reporter = reporter
        var round = 0
        while (true) {
            val selectionContext = AdRequestInfo(placementConfig?.name, requestContext.adUnits.type,
                AdRequestInfo.TimeoutSettings(timeoutMillis), count = round, context = requestContext)
            val stopped = runSelection(sources, adapters, activity, selectionContext, requestContext, loadingRules.orEmpty())
            if (stopped != null) {
                // The first stop condition decides: a blocking one ends with fill, the frequency cap
                // interrupts, any other ends without fill.
                val first = stopped[0]
                val status = when {
                    first.isBlocking -> AdLoadStatus.FINISHED_FILL
                    first is AdFrequencyCap -> AdLoadStatus.FINISHED_INTERRUPTED
                    else -> AdLoadStatus.FINISHED_NO_FILL
                }
                // The bids the loaders still hold are told as the round's (secondary store first).
                val bids = ArrayList<BidResponse>()
                for (store in listOfNotNull(secondaryStore, hbLoaderZendaNex)) {
                    store.getSortedResults(null)?.mapNotNullTo(bids) { (it.adapter as? RtbBidderSource)?.winner }
                }
                if (bids.isNotEmpty()) notificationHandler?.sendNotification(1, bids, name, null)
                // The selection's results are expired from the HB stores.
                requestContext.selectionId.takeIf { it != 0L }?.let {
                    hbLoaderZendaNex?.expireResults(it, null)
                    secondaryStore?.expireResults(it, null)
                }
                return status
            }
            round++
        }
    }

    /**
     * One round: every provider runs in order; then the stop conditions are asked (as the waterfall
     * asks them once its pass is over: the default condition 4 matches any request, so asked before a
     * provider it would end the round before its first). Null when none matches: another round runs.
     */
    open fun runSelection(
        processors: List<AdProvider>, adAdapters: List<AdAdapter>, activity: Activity,
        selectionContext: AdRequestInfo, selectorControllerContext: AdRequestContext,
        stopConditions: List<LoadingRule>,
    ): List<LoadingRule>? {
        fillScore = 0.0
        for (processor in processors) {
            runProcessor(processor, adAdapters, selectionContext, selectorControllerContext, activity, processors.last())
        }
        tokens.clear()
        return filterAdapters(selectionContext, stopConditions)
    }

    open fun runProcessor(
        processor: AdProvider, adAdapters: List<AdAdapter>, selectionContext: AdRequestInfo,
        selectorControllerContext: AdRequestContext, activity: Activity, previousProcessor: AdProvider?,
    ) {
        val record = AuctionRecord(-1L, selectionContext, 0, selectorControllerContext.adUnits, true, isHeaderBidding = true)
        if (processor.type == AdProvider.ProviderType.hbLoader && processor.adapter is RtbBidderSource) {
            preloadHbTokens(activity, selectionContext, selectorControllerContext, processor, adAdapters)
        } else {
            fillScore = processor.adapter.getPrice()
        }
        val state = processor.load(selectionContext, selectorControllerContext, activity, 0,
            buildTokens(selectorControllerContext, processor, record), null)
        handleProcessorState(processor, state, previousProcessor)
    }

    /** A loaded provider is released (a common one stores its ad). */
    open fun handleProcessorState(processor: AdProvider, state: AdProvider.ProviderState, previousProcessor: AdProvider?) {
        if (state == AdProvider.ProviderState.loaded) processor.release()
    }

    /** Asks the loader's bidders' tokens (its own or the other adapters' signals), within 5 s. */
    fun preloadHbTokens(
        activity: Activity, selectionContext: AdRequestInfo, selectorControllerContext: AdRequestContext,
        processor: AdProvider, adAdapters: List<AdAdapter>,
    ) {
        val record = AuctionRecord(-1L, selectionContext, 0, selectorControllerContext.adUnits, true, isHeaderBidding = true)
        runBlocking {
            withTimeoutOrNull(5.seconds) {
                tokens.putAll(rtbExtensionBuilder.getRtbImpressionExtension(activity, record,
                    processor.adapter as RtbBidderSource, adAdapters, tokens) ?: emptyMap())
            }
        }
    }

    /** The round's tokens meant for the provider's bidders; none for an adapter that is no RTB loader. */
    fun buildTokens(selectorControllerContext: AdRequestContext, processor: AdProvider, record: AuctionRecord): Map<String, Any> {
        val bidders = (processor.adapter as? RtbBidderSource)?.bidders2?.keys ?: emptySet()
        val filtered = tokens.filterKeys { it in bidders }
        if (filtered.isNotEmpty()) {
            LoggerProvider.getLogger().debug("[RTB] Generated tokens: {};{}; {}", selectorControllerContext.adUnits.type,
                processor.adapter.getAdUnitId(), filtered.keys)
        }
        return filtered
    }

    /** HeaderBiddingSelector's name for [buildTokens]. */
    fun filterAdapters(selectorControllerContext: AdRequestContext, processor: AdProvider, record: AuctionRecord) =
        buildTokens(selectorControllerContext, processor, record)
}
