/*
 * Runs header-bidding loaders and then a matching renderer, spread over two run calls. Each run
 * first preloads every processor within five seconds. The base loop then asks decide, which loads
 * every non-renderer processor. On reaching a renderer in the first iteration, it switches the
 * block to its second iteration and stops, unless a stored winning bid names that renderer. Loaded
 * bidders record their bid context and price, which later steer the renderer choice and the price
 * the block reports; bid tokens gathered for loaders are shared within one run and cleared at its
 * end.
 */
package ad.strategy

import android.app.Activity
import ads.bidding.HbAdAdapter
import ads.processor.AdLoaderStates
import ads.selection.RtbSelectorUtil
import ads.selector.AdSelector
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import app.rtb.RtbBidContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

class HbBiddingMediationBlock(
    blockType: BlockType,
    config: NavidAdConfig.BlockConfig?,
    blockIndex: Int,
    selector: AdSelector,
    adAdapters: List<AdAdapter>,
    processors: List<AdLoaderStates>?,
) : AbstractMediationBlock(
    blockType,
    config,
    blockIndex,
    selector,
    adAdapters,
    processors
) {
    private var rtbBidResponse: RtbBidContext? = null
    private var lastBidPrice: Double? = null
    private val timeout = 5.seconds
    private val bidTokens = mutableMapOf<String, Any?>()
    private val rtbSelectorUtil: RtbSelectorUtil by lazy { RtbSelectorUtil() }

    @Throws(InterruptedException::class)
    override fun run(
        activity: Activity,
        selectionContext: AdRequest2,
        preloader: AdUnitPreloader,
        previousResult: MediationBlockResult?
    ) {
        val begin = TimeSource.Monotonic.markNow()
        // A second-iteration run clears any result left by the bidding pass before renderers are
        // tried.
        if (blockIteration == BlockIteration.SECOND) {
            result = null
        }
        val unit = selectionContext.unit
        runBlocking {
            // Preload failures and a timeout, which withTimeout raises as an exception, are
            // swallowed so the processor loop still runs.
            runCatching {
                withTimeout(timeout) {
                    processors?.forEachIndexed { index, processor ->
                        processor.preload(selectionContext, unit, activity, index)
                    }
                }
            }.getOrNull()
        }
        super.run(activity, selectionContext, preloader, previousResult)
        bidTokens.clear()
        // Time adds up across both runs of the block.
        elapsedTime += begin.elapsedNow()
    }

    override fun decide(processor: AdLoaderStates): ProcessorDecision {
        if (processor.type == AdLoaderStates.ProcessorType.hbRenderer) {
            var shouldLoadRenderer = false
            var decision = ProcessorDecision.SKIP

            if (blockIteration == BlockIteration.FIRST) {
                blockIteration = BlockIteration.SECOND
                decision = ProcessorDecision.STOP
            }
            // A renderer named by the winning bid is loaded even when the first pass stops
            if (rtbBidResponse != null && blockIteration == BlockIteration.SECOND) {
                val rendererId = processor.adAdapter.adProviderId
                // Only renderers whose provider id is listed in the winning bid's payload are
                // loaded; any other renderer is skipped in the second pass.
                if (rtbBidResponse?.bidderPayload?.rendererIds?.contains(rendererId) == true) {
                    shouldLoadRenderer = true
                }
            }
            return if (shouldLoadRenderer) {
                ProcessorDecision.LOAD
            } else {
                decision
            }
        }
        return ProcessorDecision.LOAD
    }

    @Throws(InterruptedException::class)
    override fun loadProcessor(
        processor: AdLoaderStates,
        preloader: AdUnitPreloader,
        activity: Activity
    ): AdLoaderStates.LoaderStatus {
        val isHbAdAdapter = (processor.type == AdLoaderStates.ProcessorType.hbLoader && processor.adAdapter is HbAdAdapter) ||
                (processor.type == AdLoaderStates.ProcessorType.preHbLoader && processor.adAdapter is HbAdAdapter)

        if (isHbAdAdapter) {
            runBlocking {
                // On timeout this yields null and no tokens from this call are added, since putAll
                // runs only after the extension call completes.
                withTimeoutOrNull(timeout) {
                    bidTokens.putAll(
                        rtbSelectorUtil.getRtbImpressionExtension(
                            activity, processor, adAdapters, bidTokens
                        ).orEmpty()
                    )
                }
            }
        }
        val context = newSelectionContext
        val adapterContext: MutableMap<String, Any?> =
            if (processor.adAdapter.findCachedAd(processor.adUnit) != null) {
                mutableMapOf()
            } else {
                val adapter = processor.adAdapter as? HbAdAdapter
                val selectedTokens = adapter?.bidderPayloads?.keys.orEmpty()
                bidTokens.filterKeys { it in selectedTokens }.toMutableMap()
            }

        // Only hbLoader receives a clearing value: the previous block's value scaled by
        // clearingFactor, e.g. 2.0 × 0.8 = 1.6, or null when there is no previous result.
        val clearValue = if (processor.type == AdLoaderStates.ProcessorType.hbLoader) {
            previousResult?.clearingValue?.times(clearingFactor)
        } else {
            null
        }

        return processor.load(
            context,
            preloader,
            activity,
            blockIndex,
            adapterContext,
            null,
            clearValue,
            clearingFactor,
        )
    }

    override fun onProcessorState(processor: AdLoaderStates, processorState: AdLoaderStates.LoaderStatus) {
        // Only a loaded status changes state. Loaders record the bid but leave isLoaded false. A
        // loaded renderer marks the block loaded and reports itself with the last bid price.
        if (processorState == AdLoaderStates.LoaderStatus.loaded) {
            if (processor.type == AdLoaderStates.ProcessorType.preHbLoader || processor.type == AdLoaderStates.ProcessorType.hbLoader) {
                rtbBidResponse = (processor.adAdapter as? HbAdAdapter)?.bidContext
                lastBidPrice = processor.adAdapter?.price
                result = MediationBlockResult(processor, lastBidPrice, newSelectionContext)
            } else {
                isLoaded = true
                result = MediationBlockResult(processor, lastBidPrice, newSelectionContext)
            }
        }
    }
}
