package ads.preload

import android.app.Activity
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import ads.execution.TaskExecutor
import ads.markers.LoggerProvider
import ads.request.RequestContext
import io.AdRequestInfo
import ads.preload.AdProvider.ProviderState
import ads.preload.AdProvider.ProviderType
import ads.config.ReflectionEventBridge
import ads.results.AdUnitResultStore
import selection.AuctionRecord

/**
 * Загрузчик типа preHbLoader: запрашивает рекламу у адаптера и при успехе
 * сохраняет адаптер в хранилище предзагруженной рекламы, если оно задано.
 */
internal class PreHbLoader(
    adAdapter: AdAdapter,
    adUnit: AdUnits,
    zendaNex: AdUnitResultStore,
    val preloadedZendaNex: AdUnitResultStore?,
    taskExecutorService: TaskExecutor
) : BaseAdProvider(adAdapter, adUnit, zendaNex, taskExecutorService) {

    override fun getType(): ProviderType = ProviderType.preHbLoader

    /**
     * Stopped and still active release the adapter without reporting. Failed and timeout report
     * the load result first, then release. Loaded never releases: the adapter goes into the
     * preloaded storage when one was given, and the format is notified.
     */
    override fun onStateResolved() {
        LoggerProvider.getLogger().debug("RequestProcessor result: ${state}, ${adapter.getAdUnitId()}")
        when (state) {
            ProviderState.stopped,
            ProviderState.active ->
                adapter.release()
            ProviderState.failed,
            ProviderState.timeout -> {
                adapter.format?.onAdRequestFailed(adapter, result)
                adapter.release()
            }
            ProviderState.loaded -> {
                // Сохраняем предзагруженную рекламу в хранилище, если оно задано.
                preloadedZendaNex?.addResult(adapter)
                adapter.format?.onExtrasReceived(adapter, emptyMap())
            }
            null -> Unit
        }
    }

    override fun startRequest(
        selectionContext: AdRequestInfo,
        selectorControllerContext: RequestContext,
        activity: Activity?,
        number: Int,
        rtbImpressionExtension: Map<String, Any>?,
        status: AdProvider?
    ): ProviderState {
        // The record carries the selection context, provider number and ad units. Impression
        // extras are attached right after it is built.
        val request = AuctionRecord(
            -1L, selectionContext, number,
            adUnits, false, null, true, null, null, null, null
        )
        request.extras = rtbImpressionExtension
        // A non-null result means an ad was already prefetched. It is reported as filtered and the
        // provider stops before any request events are sent.
        val filtered = adapter.fetchAd(request)
        if (filtered != null) {
            adapter.format?.onBidRequested(adapter, filtered)
            LoggerProvider.getLogger().debug("Ad ${adapter.getAdUnitId()} was prefetched to expire, not requesting new.")
            return ProviderState.stopped
        }
        // The count sent is number + 1, so provider number 0 reports 1.
        ReflectionEventBridge.sendEvent(
            "numberOfAdProvidersRequestedFor", number + 1,
            selectionContext.adType!!
        )
        ReflectionEventBridge.sendEvent(
            "lastRequestedAdProviderFor", adapter.getAdapterName(),
            selectionContext.adType!!
        )
        return ProviderState.active
    }

    /**
     * The format is notified before the base class starts waiting on the load.
     */
    override fun awaitLoad(activity: Activity?): ProviderState? {
        adapter.format?.onAdAdapterReady(adapter)
        return super.awaitLoad(activity)
    }

}
