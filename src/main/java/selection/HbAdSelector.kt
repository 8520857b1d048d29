/*
 * Runs a header-bidding selection on top of HybridSelector, holding a loaded hbLoader processor as
 * pending until a later common or Adx renderer processor shows whether it pays at least as much.
 * runProcessor compares prices before each load, handleProcessorState records the outcome, and
 * reportResult releases the pending processor and sends the notification.
 */
package selection

import android.app.Activity
import ads.conditions.StopCondition
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.preload.AdProvider
import ads.preload.AdProvider.ProviderState
import ads.preload.AdProvider.ProviderType
import ads.results.AdUnitResultStore
import ads.results.AdUnitState
import app.ads.rtb.RtbBidderSource
import app.rtb.NotificationHandler
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import io.AdRequestInfo
import io.SelectorControllerContext

abstract class HbAdSelector(
    hbLoaderZendaNex: AdUnitResultStore,
    taskExecutor: TaskExecutor?,
    heartbeatInterval: Int,
    private val notificationHandler: NotificationHandler
) : HybridSelector(hbLoaderZendaNex, taskExecutor, heartbeatInterval, RtbExtensionBuilder(), notificationHandler) {

    /**
     * Set when an hbLoader processor loads, and cleared after its result is reported or when
     * runSelection returns, so it does not carry into the next run.
     */
    var pendingProcessor: AdProvider? = null
    /**
     * Counts loads that ended in any state but stopped, and is passed to each load call.
     */
    private var processedCount = 0
    
    @Throws(InterruptedException::class)
    override fun runSelection(processors: List<AdProvider>, adAdapters: List<AdAdapter>, activity: Activity,
                              selectionContext: AdRequestInfo, selectorControllerContext: SelectorControllerContext,
                              stopConditions: List<StopCondition>): List<StopCondition>? {

        fillScore = 0.0
        processedCount = 0

        val stage = super.runSelection(processors,adAdapters,activity,selectionContext,selectorControllerContext,stopConditions)
        // A result is still owed when the base selection gave no stop conditions or a pending
        // result was never outbid, but only if the store holds no READY unit.
        if ((stage.isNullOrEmpty() || pendingProcessor != null) && zendaNex.countByState(
                AdUnitState.READY) == 0) {
            reportResult()
        }
        pendingProcessor = null
        return stage
    }

    @Throws(InterruptedException::class)
    override fun runProcessor(
        processor: AdProvider,
        adAdapters: List<AdAdapter>,
        selectionContext: AdRequestInfo,
        selectorControllerContext: SelectorControllerContext,
        activity: Activity,
        previousProcessor: AdProvider?
    ) {
        // Reports the pending header-bidding result when it pays at least as much as this processor.
        fun AdProvider.reportIfPendingWins(): Boolean {
            // Only common processors, or hbRenderer processors whose adapter is named Adx, are
            // compared, since && binds tighter than ||.
            if (type == ProviderType.common || type == ProviderType.hbRenderer && adapter.getAdapterName() == "Adx") {
                // Effective price is price times bid price, taking a missing price as 0 and a
                // missing bid price as 1: pending 2.0 with no bid price beats common 1.5 at 1.2
                // (1.8), so this processor is not loaded.
                pendingProcessor?.adapter?.let { pendingAdapter ->
                    val hbPrice = (pendingAdapter.getPrice() ?: 0.0).toDouble() * (pendingAdapter.getBidPrice()
                        ?: 1.0).toDouble()
                    val comPrice = (adapter.getPrice() ?: 0.0).toDouble() * (adapter.getBidPrice()
                        ?: 1.0).toDouble()
                    LoggerProvider.getLogger().debug(
                        "Processor Comparison - {} : {} : {} : {} vs {} : {} : {} -> {}",
                        pendingProcessor?.adUnits?.type?.name,
                        pendingAdapter.getAdUnitId(), pendingAdapter.getPrice(), pendingAdapter.getBidPrice(),
                        adapter.getAdUnitId(), adapter.getPrice(), adapter.getBidPrice(),
                        hbPrice.compareTo(comPrice)
                    )
                    // Ties go to the pending header-bidding result.
                    if (hbPrice.compareTo(comPrice) >= 0) {
                        reportResult()
                        pendingProcessor = null
                        return true
                    }
                }
            }
            return false
        }
        val bidders = selectorControllerContext.adUnits
        // An id of -1 makes AuctionRecord derive one from the current time modulo 10^7.
        val auctionInfo =
            AuctionRecord(auctionId = -1, initialRequestInfo = selectionContext, placementHierarchyIndex = 0, adUnits = bidders, shouldFetch = true, isHeaderBidding = true)

        if (processor.reportIfPendingWins()) {
            return
        }

        // Only RTB bidder sources get tokens preloaded; any other processor sets fillScore to its
        // adapter's price.
        if (processor.type == ProviderType.hbLoader && processor.adapter is RtbBidderSource) {
            preloadHbTokens(activity, selectionContext, selectorControllerContext, processor, adAdapters)
        } else {
            fillScore = processor.adapter.getPrice()
        }

        // The !! throws NullPointerException if load returns null.
        processor
            .load(selectionContext, selectorControllerContext, activity, processedCount, buildTokens(selectorControllerContext, processor, auctionInfo), null)!!
            .also { handleProcessorState(processor, it, previousProcessor) }
    }

    override fun handleProcessorState(processor: AdProvider, state: ProviderState, previousProcessor: AdProvider?) {
        if (state != ProviderState.stopped) {
            processedCount++
        }
        if (state == ProviderState.loaded) {
            // A loaded common processor is released at once, while a loaded hbLoader replaces any
            // earlier pending one.
            when (processor.type) {
                ProviderType.hbLoader -> pendingProcessor = processor
                ProviderType.common -> processor.release()
                else -> {
                }
            }
        }
    }

    private fun reportResult() {
        // With nothing pending, the notification still goes out, with null bidders and ad unit id.
        pendingProcessor?.release()
        notificationHandler.sendNotification(2, pendingProcessor?.adapter?.getAdRequest()?.bidders, selectorName, pendingProcessor?.adapter?.getAdUnitId())

    }
}
