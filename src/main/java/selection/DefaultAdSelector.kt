package selection

import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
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
import iv.c_2
import mediation.ResultStoreDirectory
import mediation.ResultStoreIndex
import mediation.ResultStorePolicy
import xv.a_2

/**
 * The mediation's selector source (NavidadComponent's AdSourceFactory): one waterfall loader per
 * selector of the ad unit's config, in config order. A waterfall tries the selector's adapters one
 * after another and keeps the first that loads in the unit's result store.
 */
class DefaultAdSelector(
    val resultStoreIndex: ResultStoreIndex,
    val resultStorePolicy: ResultStorePolicy,
    val resultStoreDirectory: ResultStoreDirectory,
) : AdSourceFactory {

    override fun createSources(config: NavidAdConfig.SelectorConfig?, adUnits: AdUnits?,
                               adapters: List<AdAdapter>?, context: TaskExecutor?): List<AdProvider> = emptyList()

    override fun createPlacements(config: NavidAdConfig.SelectorConfig?): List<LoadingRule> = emptyList()

    override fun createLoaders(config: NavidAdConfig.AdUnitConfig, adUnits: AdUnits,
                               reporter: TaskExecutor): List<AdLoader2> =
        config.selectors.keys.map { id -> WaterfallAdLoader(AdLoaderConfig(id, false), reporter) }

    /** Loads a selector's adapters in order; the first ready one goes to the store. */
    class WaterfallAdLoader(private val config: AdLoaderConfig, private val taskExecutor: TaskExecutor) : AdLoader2 {
        override fun getName() = config.id
        override fun getConfig() = config
        override fun getTimeoutMillis() = TIMEOUT_MILLIS

        override fun load(activity: Activity?, placementConfig: NavidAdConfig.AdUnitConfig?,
                          adapters: List<AdAdapter>, loadingRules: List<LoadingRule>?,
                          sources: List<AdProvider>?, reporter: AdUnitResultStore, eventSink: AppServices?,
                          requestContext: AdRequestContext?): AdLoadStatus {
            if (adapters.isEmpty()) return AdLoadStatus.NO_ADAPTERS
            for (adapter in adapters) {
                taskExecutor.executeOnMainThread { adapter.loadAd(null, activity, null) }
                val deadline = System.currentTimeMillis() + TIMEOUT_MILLIS
                // An adapter that expires (its load failed) is not waited on any longer.
                while (!adapter.isReady() && !adapter.isExpired() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(POLL_MILLIS)
                }
                if (adapter.isReady()) {
                    reporter.addResult(adapter)
                    return AdLoadStatus.FINISHED_FILL
                }
                LoggerProvider.getLogger().info("adapter {} did not load", adapter.getAdapterName())
            }
            return AdLoadStatus.FINISHED_NO_FILL
        }
    }

    companion object {
        const val TIMEOUT_MILLIS = 30_000L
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
