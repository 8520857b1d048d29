/*
 * Runs a mediation selection over a fixed list of blocks and reports its outcome. select repeats
 * rounds, and each round gets a fresh AdRequest2 numbered by callIndex. In a round every block is
 * started and queued, then the queue is drained so the first result wins, while
 * BlockFinishedHandler reports each block and records the winning price in maxPrice. After each
 * round the stop conditions decide whether to finish. Finishing sends MISS notifications for bids
 * still held in both storages, expires those storages and emits the finished analytics events.
 */
package ads.selection

import adloader.AdLoaderStates
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import app.fill.AdFillResult
import app.fill.TaskScheduler
import zendanex.AdUnitStorage
import zendanex.StoredAdapter
import ads.model.AdType
import android.app.Activity
import presentation.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import events.BlockStartedEvent
import events.SelectionFinishedEvent
import events.SelectorFinishedEvent
import events.SelectorStartFailedEvent
import events.SelectorStartedEvent
import mediation.BlockQueue
import ad.strategy.MediationBlock
import ad.strategy.MediationBlockResult
import app.rtb.NotificationReason
import app.rtb.NotificationSender
import app.rtb.RtbBidContext
import preload.ActivityPreloader
import rtb.RtbAdAdapter
import selectorkind.SelectorKind
import ads.blocking.AdTypeFilter
import ads.blocking.StoppedAdTypeFilter
import java.io.IOException
import kotlin.time.TimeSource

/**
 * Ad adapter selector that selects ads using [MediationBlock]s.
 */
abstract class BlockSelector(
    actualTimeout: Int,
    val notificationHandler: NotificationSender,
    val storage: AdUnitStorage?,
    val secondaryStorage: AdUnitStorage? = null,
    val blocks: List<MediationBlock>?,
    refillScheduler: TaskScheduler
) : BaseAdSelector(refillScheduler, actualTimeout) {
    /**
     * Written by BlockFinishedHandler whenever a block is reported as filled, as that block's
     * result price (null if the result is null). Reset at the start of each selection and sent
     * with the MISS notification.
     */
    var maxPrice: Double? = null

    /**
     * Number of the current round. It is passed into each AdRequest2 and goes up by one after
     * every round that the stop conditions do not end.
     */
    var callIndex = 0

    override val kind: SelectorKind = SelectorKind.BLOCK_MEDIATION_MAX_PRICE_01

    @Throws(IOException::class, InterruptedException::class)
    final override fun select(
        activity: Activity,
        adConfig: NavidAdConfig.AdSettings,
        adAdapters: List<AdAdapter>,
        stopConditions: List<AdTypeFilter>,
        rtbAdLoaderStates: List<AdLoaderStates>,
        zendaNexController: AdUnitStorage,
        appServices: AppServices,
        params: AdUnitPreloader
    ): AdFillResult {
        // Set first so that BlockFinishedHandler and the block-started events can reach the
        // analytics service through eventSink.
        eventSink = appServices

        val blocks = this.blocks
        val analyticsService = appServices.analyticsService
        val requestTime = params.timestamp
        val adUnit = params.adUnit

        // A null or empty block list skips all rounds and ends with NO_ADAPTERS.
        if (!blocks.isNullOrEmpty()) {
            // Preload the adapters of every block for banner ad units
            if (adUnit.type == AdType.BANNER) {
                blocks.forEach { block ->
                    ActivityPreloader.preload(activity, block.adAdapters)
                }
            }

            analyticsService.send(
                SelectorStartedEvent(
                    "ad-selector-started",
                    "navidad-debug",
                    adUnit.id,
                    kind.id,
                    requestTime,
                    null,
                    null,
                    eventFactory().createSelectorData(kind.id),
                    null,
                    true
                )
            )

            // Monotonic, so the elapsed time in the finished events does not move with wall-clock
            // changes.
            val startMark = TimeSource.Monotonic.markNow()

            // The controller and the round state are reset here, so values from an earlier call of
            // select on this selector do not carry into this selection.
            this.zendaNexController = zendaNexController
            callIndex = 0
            maxPrice = null

            // Only a non-null stop-condition result leaves this loop. Each pass with no stop is
            // one more round, with callIndex one higher.
            while (true) {
                val request = AdRequest2(callIndex, params, kind.id, zendaNexController, false, adUnit.type)
                // Checked before anything runs, so a round that is already stopped skips the
                // blocks and goes straight to finishing.
                var stopped = checkStopConditions(request, stopConditions)

                if (stopped == null) {
                    val blockQueue = BlockQueue(request, params)

                    blocks.forEach { block ->
                        eventSink?.let {
                            it.analyticsService.send(
                                BlockStartedEvent(
                                    "ad-selection-block-started",
                                    "navidad-debug",
                                    adUnit.id,
                                    block.name,
                                    requestTime,
                                    block.blockIndex.toLong(),
                                    null,
                                    eventFactory().createSelectorData(kind.id),
                                    null,
                                    true
                                )
                            )
                        }

                        // Each block receives the result of the queue's head as it stands before
                        // this block is added. For the first block the queue is empty, so it gets
                        // null.
                        block.run(activity, request, params, blockQueue.blocks.peek()?.result)

                        blockQueue.blocks.add(block)
                    }

                    // One handler per round, bound to this selector so that its reports update
                    // maxPrice.
                    val finishedAction = BlockFinishedHandler(this, request, params)
                    val blockRequest = blockQueue.request

                    // Blocks are taken in priority order; once one has a result, the rest finish unfilled
                    var result: MediationBlockResult? = null
                    while (true) {
                        // The drain ends when the queue is empty.
                        val block = (if (blockQueue.blocks.isNotEmpty()) blockQueue.blocks.poll() else null) ?: break

                        if (result != null) {
                            finishedAction.invoke(block, false)
                            continue
                        }

                        // A block that is not yet complete is run again with the queue's request
                        // and no previous result, and its result is judged right away.
                        if (!block.isCompleted) {
                            block.run(activity, blockRequest, params, null)
                            val blockResult = block.result

                            if (blockResult != null) {
                                blockResult.adLoaderState?.adAdapter
                                finishedAction.invoke(block, true)
                                result = blockResult
                            } else {
                                finishedAction.invoke(block, false)
                            }
                            continue
                        }

                        // A completed block is reported as filled and its result is taken even
                        // when that result is null. In that case the next block is still examined.
                        finishedAction.invoke(block, true)
                        result = block.result
                        result?.adLoaderState?.adAdapter
                    }

                    // If no block produced a loader state, nothing is notified or selected.
                    result?.adLoaderState?.let { adLoaderState ->
                        if (adLoaderState.type == AdLoaderStates.Type.hbRenderer) {
                            // Only hbRenderer loader states send a LOAD notification, which
                            // carries the adapter's selection-state notifications.
                            notificationHandler.invokeNotification(
                                NotificationReason.LOAD,
                                adLoaderState.adAdapter.selectionState?.notifications,
                                kind.id,
                                adapterId = adLoaderState.adAdapter.adProviderId
                            )
                        }

                        // Marks the winning loader state as selected, after any LOAD notification.
                        adLoaderState.onSelected()
                    }

                    // Checked again after the round, against the winning result's request when
                    // there is one and otherwise against the round's own request.
                    stopped = checkStopConditions(result?.request ?: request, stopConditions)
                }

                if (stopped != null) {
                    // Only the first condition decides the outcome. hasFill gives FINISHED_FILL, a
                    // StoppedAdTypeFilter without fill gives FINISHED_INTERRUPTED, and anything
                    // else gives FINISHED_NO_FILL, including an empty list.
                    val stopCondition = stopped.firstOrNull()
                    var fillResult = AdFillResult.FINISHED_NO_FILL
                    if (stopCondition != null) {
                        if (stopCondition.hasFill) {
                            fillResult = AdFillResult.FINISHED_FILL
                        } else if (stopCondition is StoppedAdTypeFilter) {
                            fillResult = AdFillResult.FINISHED_INTERRUPTED
                        }
                    }

                    // Bid contexts of every RTB adapter still held in either storage are reported
                    // as missed, with the secondary storage's contexts first.
                    val missedNotifications = ArrayList<RtbBidContext>()

                    val secondaryStorage = this.secondaryStorage
                    secondaryStorage?.getAll(null)?.let { entries ->
                        collectNotifications(missedNotifications, entries)
                    }

                    val storage = this.storage
                    storage?.getAll(null)?.let { entries ->
                        collectNotifications(missedNotifications, entries)
                    }

                    // An empty list is sent as null. maxPrice is the price recorded during the
                    // last round.
                    notificationHandler.sendNotification(
                        NotificationReason.MISS,
                        if (missedNotifications.isEmpty()) null else missedNotifications,
                        kind.id,
                        maxPrice,
                        null
                    )

                    // A request time of zero skips expiry of both storages.
                    if (requestTime != 0L) {
                        storage?.expire(requestTime, null)

                        secondaryStorage?.expire(requestTime, null)
                    }

                    // The same elapsed value is used in both finished events.
                    val elapsed = startMark.elapsedNow().inWholeMilliseconds

                    analyticsService.send(
                        SelectorFinishedEvent(
                            "ad-selector-finished",
                            "navidad-debug",
                            adUnit.id,
                            kind.id,
                            requestTime,
                            null,
                            fillResult.label,
                            eventFactory().createSelectorData(kind.id),
                            elapsed,
                            true
                        )
                    )

                    analyticsService.send(
                        SelectionFinishedEvent(
                            "ad-selection-finished",
                            "navidad",
                            adUnit.id,
                            if (fillResult == AdFillResult.FINISHED_FILL) {
                                // For a fill, the provider id comes from the controller's first
                                // stored result. Otherwise an empty id is sent.
                                zendaNexController.firstResult(null).adapter.adProviderId
                            } else {
                                ""
                            },
                            requestTime,
                            null,
                            fillResult.label,
                            eventFactory().createSelectorData(kind.id),
                            elapsed,
                            true
                        )
                    )

                    return fillResult
                }

                callIndex++
            }
        }

        // Reached only when the block list is null or empty.
        val result = AdFillResult.NO_ADAPTERS
        analyticsService.send(
            SelectorStartFailedEvent(
                "ad-selector-start-failed",
                "navidad-debug",
                adUnit.id,
                kind.id,
                requestTime,
                null,
                "no-adapters",
                eventFactory().createSelectorData(kind.id),
                null,
                true
            )
        )

        return result
    }

    companion object {
        @JvmStatic
        fun collectNotifications(outputList: ArrayList<RtbBidContext>, list: List<StoredAdapter>) {
            // Keeps only adapters that are RtbAdAdapter instances with a non-null bidContext.
            outputList.addAll(list.mapNotNull { (it.adapter as? RtbAdAdapter)?.bidContext })
        }
    }
}
