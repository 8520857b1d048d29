package selection

import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.loading.rules.AdFrequencyCap
import ads.loading.rules.AlwaysRule
import ads.loading.rules.LoadingRule
import ads.markers.LoggerProvider
import ads.preload.AdProvider
import ads.results.AdUnitResultStore
import android.app.Activity
import app.ads.overlay.AppServices
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import config.AdLoaderConfig
import io.AdRequestContext
import io.AdRequestInfo
import iv.c_2
import mediation.ResultStoreDirectory
import mediation.ResultStoreIndex
import mediation.ResultStorePolicy
import xv.a_2

/**
 * The mediation's selector source (NavidadComponent's AdSourceFactory): one waterfall loader per
 * selector of the ad unit's config, in config order. A waterfall tries the selector's adapters one
 * after another and keeps the first that loads in the unit's result store; a pass that fills nothing
 * ends on the selector's stop conditions, which the "ad-selector-stopped" event reports.
 */
class DefaultAdSelector(
    val resultStoreIndex: ResultStoreIndex,
    val resultStorePolicy: ResultStorePolicy,
    val resultStoreDirectory: ResultStoreDirectory,
) : AdSourceFactory {

    override fun createSources(config: NavidAdConfig.SelectorConfig?, adUnits: AdUnits?,
                               adapters: List<AdAdapter>?, context: TaskExecutor?): List<AdProvider> = emptyList()

    /**
     * The selector's stop conditions: condition 1 (the frequency cap) always, and condition 4 (always)
     * because this config names no others.
     */
    override fun createPlacements(config: NavidAdConfig.SelectorConfig?): List<LoadingRule> =
        listOf(AdFrequencyCap(), AlwaysRule())

    override fun createLoaders(config: NavidAdConfig.AdUnitConfig, adUnits: AdUnits,
                               reporter: TaskExecutor): List<AdLoader2> =
        config.selectors.keys.map { id -> WaterfallAdLoader(AdLoaderConfig(id, false), reporter) }

    /** Loads a selector's adapters in order; the first ready one goes to the store. */
    class WaterfallAdLoader(private val config: AdLoaderConfig, taskExecutor: TaskExecutor) :
        AbstractAdLoader(taskExecutor, TIMEOUT_SECONDS) {
        override fun getConfig() = config

        override fun load(activity: Activity?, placementConfig: NavidAdConfig.AdUnitConfig?,
                          adapters: List<AdAdapter>, loadingRules: List<LoadingRule>?,
                          sources: List<AdProvider>?, reporter: AdUnitResultStore, eventSink: AppServices?,
                          requestContext: AdRequestContext?): AdLoadStatus {
            this.reporter = reporter
            this.eventSink = eventSink
            if (adapters.isEmpty()) return AdLoadStatus.NO_ADAPTERS
            for ((index, adapter) in adapters.withIndex()) {
                // The adapter loads for the flow's auction record (its unit and selection), under
                // which its callbacks report the ad's events; with no flow context it has none.
                val record = requestContext?.let {
                    AuctionRecord(it.selectionId, AdRequestInfo(placementConfig?.name, null,
                        AdRequestInfo.TimeoutSettings(timeoutMillis), context = it), index, it.adUnits, false,
                        isHeaderBidding = false)
                }
                // As the first commit's providers do (ads/preload/CommonAdProvider): the adapter's
                // filters are asked first; one that blocks is told to the adapter's callbacks and the
                // adapter is not loaded.
                val blocking = record?.let { adapter.fetchAd(it) }
                if (blocking != null) {
                    adapter.format?.onBidResponse(adapter, blocking)
                    continue
                }
                adContext.executeOnMainThread { adapter.loadAd(null, activity, record) }
                val deadline = System.currentTimeMillis() + timeoutMillis
                // An adapter that expires (its load failed) is not waited on any longer. The
                // ad.adapters.BaseAdAdapter family tells its load through its callbacks (format:
                // isAdLoaded) and uses isExpired for its own loaded flag, so it is waited on until
                // loaded or the deadline.
                while (!isLoaded(adapter) && (adapter.format != null || !adapter.isExpired()) &&
                    System.currentTimeMillis() < deadline) {
                    Thread.sleep(POLL_MILLIS)
                }
                if (isLoaded(adapter)) {
                    reporter.addResult(adapter)
                    return AdLoadStatus.FINISHED_FILL
                }
                LoggerProvider.getLogger().info("adapter {} did not load", adapter.getAdapterName())
            }
            // The pass is over: the stop conditions that match it are reported.
            if (!loadingRules.isNullOrEmpty()) {
                filterAdapters(AdRequestInfo(placementConfig?.name, null, AdRequestInfo.TimeoutSettings(timeoutMillis),
                    context = requestContext), loadingRules)
            }
            return AdLoadStatus.FINISHED_NO_FILL
        }
    }

    companion object {
        private fun isLoaded(adapter: AdAdapter) = adapter.isReady() || adapter.format?.isAdLoaded() == true

        const val TIMEOUT_SECONDS = 30
        const val POLL_MILLIS = 20L
    }
}

class DefaultAdSelectorFactory(
    private val resultStoreIndex: a_2<ResultStoreIndex>,
    private val resultStorePolicy: a_2<ResultStorePolicy>,
    private val resultStoreDirectory: a_2<ResultStoreDirectory>,
) : c_2<DefaultAdSelector> {
    override fun get() = DefaultAdSelector(resultStoreIndex.get(), resultStorePolicy.get(), resultStoreDirectory.get())
}
