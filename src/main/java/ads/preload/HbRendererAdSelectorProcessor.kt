package ads.preload

import android.app.Activity
import ads.execution.TaskExecutor as TaskExecutorService
import ads.markers.LoggerProvider
import ads.preload.AdProvider.ProviderState
import ads.preload.AdProvider.ProviderType
import ads.request.AdRequestInfo
import ads.request.SelectorControllerContext
import ads.results.AdUnitResultStore
import ad.adapters.AdCallbackParams
import app.rtb.BidAware
import app.ads.rtb.RtbBidderSource
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import kotlinx.coroutines.runBlocking
import selection.AuctionRecord

/**
 * Provider of type hbRenderer. It feeds the bids held in hbLoaderZendaNex into this adapter's
 * fetch, and on release it expires those bids from that store.
 */
class HbRendererAdSelectorProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    zendaNex: AdUnitResultStore,
    private val hbLoaderZendaNex: AdUnitResultStore,
    taskExecutorService: TaskExecutorService,
) : BaseAdProvider(adAdapter, adUnit, zendaNex, taskExecutorService) {

    /**
     * Set in awaitLoad from the adapter's "price_threshold" bid extra. It stays null unless that
     * value parses to a number above zero.
     */
    var priceThreshold: Double? = null

    override fun getType(): ProviderType = ProviderType.hbRenderer

    override fun startRequest(
        selectionContext: AdRequestInfo,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        mediationNetworkTimeout: Int,
        extras: Map<String, Any>?,
        adProviderToWaitOn: AdProvider?,
    ): ProviderState {
        val adUnit = adUnits
        val currentAdapter = adapter
        // RTB Bidder 로부터 bid 를 가져옴
        val bidders = hbLoaderZendaNex.getSortedResults(null)?.let { results ->
            val sortedBid = results
                .mapNotNull { it.adapter as? RtbBidderSource }
                .mapNotNull { it.findBidderFor(currentAdapter) }
            // Bids follow the store's sorted order, one per RtbBidderSource that finds a bidder
            // for this adapter. For the adapter name matched here, all of them are passed on. For
            // any other adapter only the highest price is kept, and an empty result becomes null.
            if (currentAdapter.getAdapterName() == "Adx") {
                sortedBid
            } else {
                // Adx 가 아니면 가장 높은 가격의 bid 만 사용
                listOf(sortedBid.maxByOrNull { it.price }).filterNotNull().takeIf { it.isNotEmpty() }
            }
        }
        val record = AuctionRecord(
            -1L, selectionContext, mediationNetworkTimeout, adUnit,
            true, bidders, true, null, null, null, null
        )
        record.extras = extras
        adapter.setPriority(providerList.countMatchingAdapter(adapter))
        val adResult = adapter.fetchAd(record)
        // A non-null fetch result ends this provider. It is reported through onBidResponse and the
        // state becomes stopped. A null result keeps the provider active.
        if (adResult != null) {
            adapter.format?.onBidResponse(adapter, adResult)
            LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: failed to fetch")
            return ProviderState.stopped
        }
        return ProviderState.active
    }

    override fun onStateResolved() {
        LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: HbRendererAdSelector resolved")
        when (state) {
            // Still loading when the wait ended (timeout) means the bid went unused. It is reported
            // as failed with the kvtT extra and the first bid's prebid type, and then the adapter is
            // released.
            ProviderState.timeout -> {
                adapter.format?.onBidFailed(
                    adapter, result,
                    AdCallbackParams(
                        kvtT = getKvtT(adapter),
                        creativeType = adapter.getAdRequest()?.lastBidder
                            ?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                    )
                )
                adapter.release()
            }
            ProviderState.stopped, ProviderState.failed -> {
                adapter.release()
            }
            // A loaded (or still active) renderer reports its load, the format's "ad-loaded" report
            // (as CommonAdProvider's loaded state), and keeps its adapter: the selector releases it
            // into the unit's store.
            ProviderState.loaded, ProviderState.active -> {
                val req = adapter.getAdRequest()
                if (req != null) {
                    if (adapter.getAdRequest() != null) {
                        System.currentTimeMillis()
                    }
                    adapter.format?.onBidExpired(
                        adapter, AdCallbackParams(
                            kvtT = getKvtT(adapter),
                            creativeType = req.lastBidder
                                ?.seatBid?.bid?.firstOrNull()?.ext?.prebid?.type?.name
                        )
                    )
                } else {
                    LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: missing adRequest")
                }
            }
        }
    }

    override fun awaitLoad(activity: Activity): ProviderState {
        // The value goes through toString, so both numbers and strings parse. For example, "0.5"
        // gives 0.5, while a missing, zero or unparseable value gives null.
        priceThreshold = (adapter as? BidAware)?.bidExtras?.let { bidExtras ->
            (bidExtras["price_threshold"] ?: 0.0).toString().toDoubleOrNull()?.takeIf { it > 0.0 }
        }

        // 먼저 bid 정보 생성
        val revenuePartner = adapter.getAdRequest()?.bidders
            ?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { bid -> bid.extras?.get("revenuePartner")?.takeIf { it.isNotEmpty() } }
            ?.joinToString(";")
        // Sent before super.awaitLoad. Non-empty revenue partners are joined with ";", e.g. "a;b".
        // Bidders whose partner is missing or empty are skipped.
        adapter.format?.onBidReady(
            adapter, AdCallbackParams(
                revenuePartner = revenuePartner,
                kvtT = priceThreshold,
                creativeId = getBidderMetadata(adapter, "creativeId"),
                campaignId = getBidderMetadata(adapter, "campaignId"),
                score = adapter.getPrice(),
                adjustedScoreFactor = adapter.getEcpm()
            )
        )

        return super.awaitLoad(activity)
    }

    /**
     * Returns the metadata of the first bidder whose adUnitId equals the adapter's, or null if
     * there is none.
     */
    fun getBidderMetadata(adapter: AdAdapter, key: String): String? =
        adapter.getAdRequest()?.bidders
            ?.takeIf { it.isNotEmpty() }
            ?.firstOrNull { it.placementId == adapter.getAdUnitId() }
            ?.extras
            ?.get(key)

    fun getKvtT(adapter: AdAdapter): Double? =
        (adapter as? BidAware)?.bidExtras?.get("kvtT")?.toString()?.toDoubleOrNull()

    override fun prepare(
        selectionContext: AdRequestInfo,
        selControllerCtx: SelectorControllerContext,
        activity: Activity?,
        mediationNetworkTimeout: Int,
    ) {
        // Marked active before fetching so that a failed fetch can set it to stopped.
        state = ProviderState.active
        val adUnit = adUnits
        val record = AuctionRecord(
            -1L, selectionContext, mediationNetworkTimeout, adUnit,
            true, adapter.getAdRequest()?.bidders, true, null, null, null, null
        )
        adapter.setPriority(providerList.countMatchingAdapter(adapter))
        val adResult = adapter.fetchAd(record)
        if (adResult != null) {
            LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: failed to fetch - ${adResult.reason}")
            state = ProviderState.stopped
            return
        }
        LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: preloading")
        if (activity != null) {
            // runBlocking holds the calling thread until attachActivity finishes.
            runBlocking { adapter.prepare(activity) }
        }
    }

    override fun release() {
        providerList.addResult(adapter)
        val record = adapter.getAdRequest()
        // The stored ad is told to the selection flow (its listener hears the unit is ready).
        record?.selectionContext?.context?.onSuccess(taskRunner)
        // 이 요청의 bid 들을 hbLoader storage 에서 명시적으로 제거
        val bidders = record?.bidders
        // Each bid of this request is expired from hbLoaderZendaNex by the request's adapterId
        // and the bid's cacheKey.
        if (record != null && bidders != null) {
            for (bid in bidders) {
                hbLoaderZendaNex.expireResults(record.id, bid.cacheId)
            }
        }
    }

    override fun cleanUp() {
    }
}
