package ads.selection

import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import events.BlockFinishedEvent
import ad.strategy.MediationBlock
import org.json.JSONException
import org.json.JSONObject

/**
 * Invoked when a mediation block finishes.
 *
 * Stores the price of a filled block on the selector and reports the block-finished event.
 */
class BlockFinishedHandler(
    val selector: BlockSelector,
    @Suppress("UNUSED_PARAMETER") request: AdRequest2,
    val params: AdUnitPreloader
) :
    (MediationBlock, Boolean) -> Unit {
    override fun invoke(block: MediationBlock, finished: Boolean) {
        if (finished) {
            // Only a filled block sets maxPrice, and the last filled block wins. A filled block
            // with a null price resets it to null.
            selector.maxPrice = block.result?.price
        }

        // With no event sink nothing is reported, but maxPrice above is still updated.
        selector.eventSink?.let {
            val blockId = block.name
            selector.eventFactory()
            val data = JSONObject()
            try {
                data.put("blockId", blockId)
            } catch (e: JSONException) {
                // The event is sent with whatever data could be built
            }

            // A JSON failure above still sends the event, with data possibly lacking blockId.
            it.analyticsService.send(
                BlockFinishedEvent(
                    "ad-selection-block-finished",
                    "navidad-debug",
                    params.adUnit.id,
                    blockId,
                    params.timestamp,
                    block.blockIndex.toLong(),
                    if (finished) "finished-fill" else "finished-fail",
                    data.toString(),
                    block.duration.inWholeMilliseconds,
                    true
                )
            )
        }
    }
}
