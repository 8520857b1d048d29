/*
 * Drives a hybrid mediation run with two pieces of shared state: a count of results that were not
 * stopped, and one pending processor that holds a loaded ad still waiting for its load
 * notification. runProcessors resets the count and delegates to the superclass. processProcessor
 * loads a processor and feeds its status straight into onProcessorResult. onProcessorResult raises
 * lastPrice, finalizes or parks processors, and decides when sendLoadNotification fires.
 * sendLoadNotification reports the pending processor's notifications and finalizes that processor.
 * adConfig must be non-null, because the constructor throws otherwise.
 */
package ads.selection

import android.app.Activity
import ads.blocking.AdTypeFilter
import ads.hb.HbAdAdapter
import ads.hybrid.HybridMediationAdSelector
import ads.processor.AdLoaderStates
import zendanex.AdUnitStorage
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import app.fill.TaskScheduler
import app.rtb.NotificationReason
import app.rtb.NotificationSender
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

abstract class BaseHybridMediationSelector(hbLoaderZendaNex: AdUnitStorage, adConfig: TaskScheduler?, walterBidding: Int, val notificationHandler: NotificationSender) : BaseHybridSelector(walterBidding, notificationHandler, hbLoaderZendaNex, null, adConfig!!, RtbSelectorUtil()) {
    /**
     * Passed to each load call and reset at the start of every runProcessors; stopped results do
     * not advance it.
     */
    var processedCount = 0
    var pendingProcessor: AdLoaderStates? = null

    final override fun runProcessors(processors: List<AdLoaderStates>, adAdapters: List<AdAdapter>, activity: Activity, request: AdRequest2?, preloader: AdUnitPreloader?, stopConditions: List<AdTypeFilter>): ArrayList<AdLoaderStates>? {
        this.processedCount = 0
        val arrayListProcessors = super.runProcessors(processors, adAdapters, activity, request, preloader, stopConditions)
        // A notification goes out when the run returned nothing, or when a loaded processor is
        // still pending at the end.
        if (arrayListProcessors == null || arrayListProcessors.isEmpty() || this.pendingProcessor != null) {
            sendLoadNotification()
        }
        this.pendingProcessor = null
        return arrayListProcessors
    }

    final override fun processProcessor(processor: AdLoaderStates, adAdapters: List<AdAdapter>, request: AdRequest2?, preloader: AdUnitPreloader?, activity: Activity, lastProcessor: AdLoaderStates?) {
        // HB processors receive deduplicated RTB data and preloaded tokens; every other processor
        // records its adapter price as lastPrice before loading.
        if (processor.getType() == AdLoaderStates.ProcessorType.hbLoader && processor.getAdapter() is HbAdAdapter) {
            val arrayListDeduplicateRtbData = BaseAdSelector.deduplicateRtbData(adAdapters)
            processor.setRtbData(arrayListDeduplicateRtbData)
            preloadHbTokens(activity, processor, adAdapters)
        } else {
            this.lastPrice = processor.getAdapter().getPrice()
        }
        // While a processor is pending, only tail-mediation processors are loaded here, and the
        // others are not loaded. The load result must be non-null because of !!.
        if (this.pendingProcessor == null || processor.getType() == AdLoaderStates.ProcessorType.tailMediation) {
            processor.load(request, preloader, activity, this.processedCount, filterTokensFor(preloader, processor), this.pendingProcessor, null, null)!!.also { onProcessorResult(processor, it, lastProcessor) }
            return
        }
        processor.getAdapter()
    }

    final override fun onProcessorResult(processor: AdLoaderStates, status: AdLoaderStates.LoaderStatus?, lastProcessor: AdLoaderStates?) {
        if (status != AdLoaderStates.LoaderStatus.stopped) {
            this.processedCount++
        }
        val processorType = processor.getType()
        // Branches use enum ordinals, so reordering ProcessorType or LoaderStatus changes which
        // branch runs.
        when (processorType!!.ordinal) {
            0, 2 -> {
                if (status == AdLoaderStates.LoaderStatus.loaded) {
                    // A null price counts as 0.0. For example, with lastPrice null and a price of
                    // 1.2, lastPrice becomes 1.2.
                    if ((processor.getAdapter().getPrice() ?: 0.0).toDouble() > (this.lastPrice ?: 0.0).toDouble()) {
                        this.lastPrice = processor.getAdapter().getPrice()
                    }
                    // A final load is finalized at once and never becomes pending.
                    if (processor.getAdapter().isFinalLoad()) {
                        processor.finalizeLoad()
                        return
                    }
                    this.pendingProcessor = processor
                    // When this processor is also the last one and is not tail mediation, no later
                    // result can follow, so it is notified and cleared right away.
                    if (lastProcessor != null && lastProcessor.getType() != AdLoaderStates.ProcessorType.tailMediation && lastProcessor == processor) {
                        sendLoadNotification()
                        this.pendingProcessor = null
                    }
                }
            }

            1 -> {}
            3 -> when (status?.ordinal) {
                // Notifies for the pending processor, if any, and then drops it.
                0 -> {
                    sendLoadNotification()
                    this.pendingProcessor = null
                }

                // This processor is finalized directly, and the previously pending one gets
                // cleanUp instead of a load notification.
                1 -> {
                    if ((processor.getAdapter().getPrice() ?: 0.0).toDouble() > (this.lastPrice ?: 0.0).toDouble()) {
                        this.lastPrice = processor.getAdapter().getPrice()
                    }
                    processor.finalizeLoad()
                    if (this.pendingProcessor != null) {
                        this.pendingProcessor!!.cleanUp()
                    }
                    this.pendingProcessor = null
                }

                2, 3 -> {
                    sendLoadNotification()
                    this.pendingProcessor = null
                }

                4 -> {}
                else -> status.toString()
            }

            else -> processorType.toString()
        }
    }

    fun sendLoadNotification() {
        // With no pending processor, notifications and adapterId are null but the notification is
        // still sent.
        val notifications = this.pendingProcessor?.getAdapter()?.getResponse()?.notifications
        // Subclasses must also implement HybridMediationAdSelector, or this cast throws.
        val selectorId = (this as HybridMediationAdSelector).selectorInfo.id
        val adapterId = this.pendingProcessor?.getAdapter()?.getAdapterId()
        this.notificationHandler.invokeNotification(NotificationReason.LOAD, notifications, selectorId, adapterId = adapterId)
        if (this.pendingProcessor != null) {
            this.pendingProcessor!!.finalizeLoad()
        }
    }
}
