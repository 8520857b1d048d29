/*
 * Holds back the first loaded non-Adx header-bidding renderer so its price can be compared with
 * later common or Adx renderer processors before they load. When the held bid is worth at least as
 * much, a LOAD notification is sent for it, it is released, and the competing processor is
 * skipped. lastLoaded and loadCount are per-pass state that these overrides use in place of the
 * base loadedCount. Only hbLoader processors get tokens here, not preHbLoader ones.
 */
package ads.selection

import ads.blocking.AdTypeFilter
import android.app.Activity
import app.ads.request.AdRequest2
import app.ads.request.AdUnitPreloader
import zendanex.AdUnitStorage
import app.fill.TaskScheduler
import app.rtb.NotificationReason
import app.rtb.NotificationSender
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * hbLoaderZendaNex becomes primaryStorage, and each instance creates its own RtbSelectorUtil.
 */
abstract class OptimizedHybridSelector(
    hbLoaderZendaNex: AdUnitStorage,
    taskScheduler: TaskScheduler,
    priority: Int,
    private val notificationHandler: NotificationSender
) : BaseHybridSelector(hbLoaderZendaNex, taskScheduler, priority, RtbSelectorUtil(), notificationHandler) {

    /**
     * The held processor stays here from its load until it is outbid, notified, or the pass ends.
     */
    private var lastLoaded: AdLoaderStates? = null
    private var loadCount = 0

    final override fun runProcessors(
        processors: List<AdLoaderStates>,
        adAdapters: List<AdAdapter>,
        activity: Activity,
        request: AdRequest2,
        preloader: AdUnitPreloader,
        stopConditions: List<AdTypeFilter>
    ): ArrayList<AdTypeFilter>? {
        this.lastPrice = 0.0
        // loadCount stands in for the base loadedCount, which these overrides never increment.
        this.loadCount = 0
        val stopFilters: ArrayList<AdTypeFilter>? = super.runProcessors(
            processors,
            adAdapters,
            activity,
            request,
            preloader,
            stopConditions
        )
        // After the pass, a null or empty stop list, or a still-held processor, triggers the LOAD
        // notification only when storage is set and reports zero ready units.
        if (null == stopFilters || stopFilters.isEmpty() || this.lastLoaded != null) {
            val zendaNex: AdUnitStorage? = this.storage
            if (zendaNex?.countReady() == 0) {
                this.sendLoadNotification()
            }
        }
        // Cleared after every pass so that a held processor never carries into the next attempt.
        this.lastLoaded = null
        return stopFilters
    }

    final override fun processProcessor(
        processor: AdLoaderStates,
        adAdapters: List<AdAdapter>,
        request: AdRequest2,
        preloader: AdUnitPreloader,
        activity: Activity,
        previousProcessor: AdLoaderStates?
    ) {
        // The && binds tighter than ||, so this covers every common processor plus hbRenderer
        // processors from the Adx network.
        if (processor.type == AdLoaderStates.ProcessorType.common
            || processor.type == AdLoaderStates.ProcessorType.hbRenderer
            && processor.adapter.getAdNetworkName() == "Adx"
        ) {
            val last: AdLoaderStates? = this.lastLoaded
            if (last != null) {
                val lastAdapter: AdAdapter? = last.adapter
                if (lastAdapter != null) {
                    // A missing price counts as 0.0 and a missing rate as 1.0. For example, a held
                    // bid of 2.0 at rate 1.5 gives 3.0 and a new bid of 2.5 at rate 1.0 gives 2.5,
                    // so the held bid wins, is notified, and the new processor is never loaded.
                    var lastPrice: Double = lastAdapter.getPriceValue() ?: 0.0
                    lastPrice *= lastAdapter.getPriceCurrencyRate() ?: 1.0
                    val newAdapter = processor.adapter
                    var newPrice: Double = newAdapter.getPriceValue() ?: 0.0
                    newPrice *= newAdapter.getPriceCurrencyRate() ?: 1.0
                    val label: String? = this.lastLoaded?.adUnit?.type?.name
                    // Ties go to the held bid.
                    if (lastPrice.compareTo(newPrice) >= 0) {
                        this.sendLoadNotification()
                        return
                    }
                }
            }
        }

        if (processor.type == AdLoaderStates.ProcessorType.hbLoader && processor.adapter is HbAdAdapter) {
            processor.attachAdapters(deduplicateRtbData(adAdapters))
            this.preloadHbTokens(activity, processor, adAdapters)
        } else {
            this.lastPrice = processor.adapter.getPriceValue()
        }

        val loaderStatus: AdLoaderStates.LoaderStatus = processor.load(
            request,
            preloader,
            activity,
            this.loadCount,
            this.filterTokensFor(preloader, processor),
            null,
            null,
            null
        )!!

        onProcessorResult(processor, loaderStatus, previousProcessor)
    }

    /**
     * Does not call the base version, so no base LOAD notification is sent. Loaded Adx renderers
     * and common processors are released at once, and a non-Adx renderer is held only when none is
     * held yet.
     */
    final override fun onProcessorResult(
        processor: AdLoaderStates,
        status: AdLoaderStates.LoaderStatus?,
        previousProcessor: AdLoaderStates?
    ) {
        if (status != AdLoaderStates.LoaderStatus.stopped) {
            loadCount++
        }

        if (status == AdLoaderStates.LoaderStatus.loaded) {
            when (processor.type) {
                AdLoaderStates.ProcessorType.hbRenderer -> {
                    if (processor.adapter.getAdNetworkName() == "Adx") {
                        processor.release()
                    } else if (lastLoaded == null) {
                        val unitType = processor.adUnit?.type?.name
                        lastLoaded = processor
                    }
                }

                AdLoaderStates.ProcessorType.common -> processor.release()
                else -> {}
            }
        }
    }

    /**
     * Sends LOAD even when nothing is held, with null bids and a null adapter id in that case.
     */
    fun sendLoadNotification() {
        val unitType = lastLoaded?.adUnit?.type?.name
        val nullableBids = lastLoaded?.adapter?.getBidResult()?.notifications
        val configName = this.getConfig().name
        this.notificationHandler.invokeNotification(
            NotificationReason.LOAD,
            nullableBids,
            configName,
            null,
            lastLoaded?.adapter?.getAdapterId()
        )
        // lastLoaded is cleared here once released; runProcessors also clears it at the end of the pass.
        lastLoaded?.release()
        lastLoaded = null
    }
}
