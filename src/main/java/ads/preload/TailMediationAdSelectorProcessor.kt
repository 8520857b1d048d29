/*
 * Builds a tail-mediation request whose bid list always starts with a default BidResponse, then
 * adds an RTB winner found in hbLoaderZendaNex and the price of the provider it waits on, and
 * fetches it through this adapter. startRequest must run first: awaitLoad reads the adapter's
 * request for its bid-ready report, and onStateResolved maps the final state to a report and
 * release. release files the adapter in the unit's results and notifies the selection flow, while
 * cleanUp releases the adapter.
 */
package ads.preload

import android.app.Activity
import ads.config.ReflectionEventBridge
import ads.execution.TaskExecutor as TaskExecutorService
import ads.markers.LoggerProvider
import ads.preload.AdProvider.ProviderState
import ads.preload.AdProvider.ProviderType
import ads.request.AdRequestInfo
import ads.request.SelectorControllerContext
import ads.results.AdUnitResultStore
import ad.adapters.AdCallbackParams
import app.ads.rtb.RtbBidderSource
import app.rtb.BidResponse
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import selection.AuctionRecord

/**
 * Provider of type tailMediation. Its request combines a default bid, the matching RTB winner from
 * hbLoaderZendaNex and the price of the provider it waits on.
 */
class TailMediationAdSelectorProcessor(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    zendaNex: AdUnitResultStore,
    private val hbLoaderZendaNex: AdUnitResultStore,
    taskExecutorService: TaskExecutorService,
) : BaseAdProvider(adAdapter, adUnit, zendaNex, taskExecutorService) {

    override fun getType(): ProviderType = ProviderType.tailMediation

    override fun startRequest(
        selectionContext: AdRequestInfo,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        mediationNetworkTimeout: Int,
        extras: Map<String, Any>?,
        adProviderToWaitOn: AdProvider?,
    ): ProviderState {
        val adUnit = adUnits

        // The default BidResponse sits first, so the list is never empty; any RTB winner is
        // appended after it.
        val bidders = arrayListOf(BidResponse())

        // These three stay null unless a step below fills them, and are then passed as-is into the
        // AuctionRecord.
        var nextAdapterName: String? = null
        var nextEstimatedRevenue: Double? = null
        var nextPriorAdapterPrice: Double? = null

        // hbLoader storage 에서 Amazon RTB 결과를 찾음
        val amazonResult = hbLoaderZendaNex.getSortedResults(null)?.firstOrNull { result ->
            result.adapter.getAdapterName().equals("Amazon") && result.adapter is RtbBidderSource
        }
        // If no sorted result has the checked adapter name and is an RtbBidderSource, the request
        // carries only the default bid.
        if (amazonResult != null) {
            val rtbAdapter = amazonResult.adapter as RtbBidderSource
            LoggerProvider.getLogger().debug("Amazon bid found in hb storage")
            rtbAdapter.winner?.let { bidders.add(it) }
            // The RTB adapter's unit id becomes the next adapter name only when the winner's
            // extras hold the ad-response key; otherwise it stays null.
            nextAdapterName = if (rtbAdapter.winner?.extras?.containsKey("amazon_ad_response") == true) {
                amazonResult.adapter.getAdUnitId()
            } else {
                null
            }
            // Amazon 오류를 마지막 bid 에 전달
            val error = rtbAdapter.winner?.extras?.get("amazon_ad_error")
            // The error is copied onto this adapter's request's last bidder; with no request or no
            // last bidder the copy is skipped.
            if (error != null) {
                adapter.getAdRequest()?.lastBidder?.extras?.put("amazon_ad_error", error)
            }
        }

        // The price comes from the waited-on provider's adapter when there is one, otherwise from
        // this provider's own adapter.
        val priceAdapter = adProviderToWaitOn?.adapter ?: adapter
        val price = priceAdapter.getPrice()
        if (price != null) {
            val priceValue = price.toDouble()
            // The waited adapter's unit id is appended after any RTB name, so "a1" and "b2" give
            // "a1;b2". Without a waited provider, the name is left as it was, but the price and
            // eCPM from the own adapter are still set.
            adProviderToWaitOn?.adapter?.let { waitedAdapter ->
                nextAdapterName = if (nextAdapterName.isNullOrBlank()) {
                    waitedAdapter.getAdUnitId()
                } else {
                    "$nextAdapterName;${waitedAdapter.getAdUnitId()}"
                }
            }
            nextEstimatedRevenue = priceAdapter.getEcpm()
            nextPriorAdapterPrice = priceValue
            LoggerProvider.getLogger().debug("Adding bid price ${priceAdapter.getPrice()} from tail to the list")
        }

        // Priority is set from the matching-adapter count before fetchAd runs.
        adapter.setPriority(providerList.countMatchingAdapter(adapter))
        val record = AuctionRecord(
            -1L,
            selectionContext,
            mediationNetworkTimeout,
            adUnit,
            false,
            bidders,
            true,
            nextAdapterName,
            nextPriorAdapterPrice,
            nextEstimatedRevenue,
            null
        )
        // A non-null fetch result means failure: it is reported through onBidResponse and the
        // provider stops without sending the events below.
        val adResult = adapter.fetchAd(record)
        if (adResult != null) {
            adapter.format?.onBidResponse(adapter, adResult)
            LoggerProvider.getLogger().debug("${adapter.getAdUnitId()}: failed to fetch")
            return ProviderState.stopped
        }
        // Both events are sent only after a successful fetch and only when a selection context is
        // present.
        if (selectionContext != null) {
            ReflectionEventBridge.sendEvent(
                "numberOfAdProvidersRequestedFor",
                mediationNetworkTimeout + 1,
                selectionContext.adType!!
            )
            ReflectionEventBridge.sendEvent(
                "lastRequestedAdProviderFor",
                adapter.getAdapterName(),
                selectionContext.adType!!
            )
        }
        return ProviderState.active
    }

    override fun onStateResolved() {
        LoggerProvider.getLogger().debug("TailAdSelector resolved in $state")
        when (state) {
            // Still loading when the wait ended (timeout): the bid is reported as failed without
            // callback params, and the adapter is released.
            ProviderState.timeout -> {
                adapter.format?.onBidFailed(adapter, result, null)
                adapter.release()
            }
            // Stopped and failed providers release their adapter without any bid report.
            ProviderState.stopped, ProviderState.failed -> {
                adapter.release()
            }
            ProviderState.loaded, ProviderState.active -> {
                if (adapter.getAdRequest() != null) {
                    System.currentTimeMillis()
                }
                // A loaded (or still active) provider reports its load ("ad-loaded", as
                // CommonAdProvider's loaded state) and keeps its adapter for the selector.
                adapter.format?.onBidExpired(adapter, null)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The bid-ready report uses the network name, prior adapter price and estimated revenue held
     * on the adapter's request, and only then does it hand off to the base wait.
     */
    override fun awaitLoad(activity: Activity): ProviderState {
        adapter.format?.onBidReady(
            adapter, AdCallbackParams(
                revenuePartner = adapter.getAdRequest()?.networkName,
                score = adapter.getAdRequest()?.priorAdapterPrice,
                adjustedScoreFactor = adapter.getAdRequest()?.estimatedRevenue
            )
        )

        return super.awaitLoad(activity)
    }

    /**
     * Unlike the hbRenderer provider, release expires nothing from hbLoaderZendaNex.
     */
    override fun release() {
        providerList.addResult(adapter)
        // The stored ad is told to the selection flow (its listener hears the unit is ready).
        adapter.getAdRequest()?.selectionContext?.context?.onSuccess(taskRunner)
    }

    /**
     * The adapter is released here, whereas the hbRenderer provider's cleanUp does nothing.
     */
    override fun cleanUp() {
        adapter.release()
    }
}
