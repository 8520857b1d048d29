package selection

import ads.execution.AdLoadStatus
import ads.execution.TaskExecutor
import ads.loading.rules.AdFrequencyCap
import ads.loading.rules.AlwaysRule
import ads.loading.rules.LoadingRule
import ads.markers.LoggerProvider
import ads.format.AdRequestType
import ads.preload.AdProvider
import ads.preload.CommonAdProvider
import ads.preload.HbLoaderAdProvider
import ads.preload.HbRendererAdSelectorProcessor
import ads.preload.PreHbLoader
import ads.preload.TailMediationAdSelectorProcessor
import ads.results.AdUnitResultStore
import android.app.Activity
import app.ads.overlay.AppServices
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import com.ixtenix.inventory.api.core.AdUnits
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import config.AdLoaderConfig
import io.AdRequestContext
import io.AdRequestInfo
import dagger.internal.Factory
import kotlin.concurrent.withLock
import mediation.ResultStoreDirectory
import mediation.MediationType
import mediation.ResultStoreIndex
import mediation.ResultStorePolicy
import javax.inject.Provider

/**
 * The mediation's selector source (NavidadComponent's AdSourceFactory; the first commit's
 * selection/AdSelectorFactory under the name NavidadComponent builds, its index being the
 * MediationRequestFactory's stores and controller and its directory the AdResultStores): one loader per
 * selector of the ad unit's config, in config order, a header-bidding one where the selector's id names
 * its type (createLoaders), else a waterfall. A waterfall tries the selector's adapters one
 * after another and keeps the first that loads in the unit's result store; a pass that fills nothing
 * ends on the selector's stop conditions, which the "ad-selector-stopped" event reports.
 */
class DefaultAdSelector(
    val resultStoreIndex: ResultStoreIndex,
    val resultStorePolicy: ResultStorePolicy,
    val resultStoreDirectory: ResultStoreDirectory,
) : AdSourceFactory {

    /**
     * The ad providers of a ranked (hybrid) selector, as the first commit's AdSelectorFactory builds
     * them: each adapter takes the next config of the selector whose unit id is its own (one cursor
     * over the configs); its request type names its provider: HB_LOADER a header-bidding loader (the
     * RTB auction, kept in the unit's HB store), HB_RENDERER a renderer of the loaders' bids, DEFAULT
     * to S2S ("Adx" alone a renderer) a common provider, HB_PRE_LOADER a pre-HB loader (kept in the
     * unit's pre-HB store), TM a tail mediation provider (the HB store's Amazon bid and the waited
     * provider's price in its request); any other type a common provider (ads/preload/CommonAdProvider),
     * which stores its ad in the unit's store once the selector releases it. Null without adapters.
     */
    override fun createSources(config: NavidAdConfig.SelectorConfig?, adUnits: AdUnits?,
                               adapters: List<AdAdapter>?, context: TaskExecutor?): List<AdProvider>? {
        if (config == null || adUnits == null || adapters.isNullOrEmpty()) return null
        val store = unitStore(adUnits)
        val hbStore = hbStore(adUnits)
        val result = ArrayList<AdProvider>(adapters.size)
        var i = 0
        for (adapter in adapters) {
            var adapterConfig: NavidAdConfig.AdapterConfig? = null
            while (adapterConfig == null && i < config.adapters.size) {
                adapterConfig = config.adapters[i].takeIf { it.sdkId == adapter.getAdUnitId() }
                i++
            }
            when (adapterConfig?.type) {
                AdRequestType.HB_LOADER -> result.add(HbLoaderAdProvider(adapter, adUnits, store, hbStore, preHbStore(adUnits), context))
                AdRequestType.HB_RENDERER -> result.add(HbRendererAdSelectorProcessor(adapter, adUnits, store, hbStore, context!!))
                AdRequestType.HB_PRE_LOADER -> result.add(PreHbLoader(adapter, adUnits, store, preHbStore(adUnits), context!!))
                AdRequestType.TM -> result.add(TailMediationAdSelectorProcessor(adapter, adUnits, store, hbStore, context!!))
                else -> if (adapterConfig?.name == "Adx" && adapterConfig.type?.let { it.ordinal <= 4 } != false) {
                    result.add(HbRendererAdSelectorProcessor(adapter, adUnits, store, hbStore, context!!))
                } else if (adapterConfig != null) {
                    result.add(CommonAdProvider(adapter, adUnits, store, context))
                }
            }
        }
        return result
    }

    /** The unit's own result store: the directory's first stores, in NavidadComponent's order. */
    private fun unitStore(adUnits: AdUnits): AdUnitResultStore =
        resultStoreDirectory.stores[UNIT_STORES.indexOf(adUnits)]

    /**
     * The unit's header-bidding store, the loaders' store the renderers read: one of the directory's
     * stores after the units' own, of the kind of the unit's own store (banner, MREC or plain; there are
     * as many of each kind as units of it), the n-th for the n-th unit of that kind. Which of them
     * served which unit is not in the tree (the first commit's AdResultStores is missing).
     */
    private fun hbStore(adUnits: AdUnits): AdUnitResultStore {
        val kind = unitStore(adUnits).javaClass
        val units = UNIT_STORES.filter { unitStore(it).javaClass == kind }
        val extras = resultStoreDirectory.stores.drop(UNIT_STORES.size).filter { it.javaClass == kind }
        return extras[units.indexOf(adUnits)]
    }

    /**
     * The pre-HB store the HB loader also takes bids from: the first commit gives one to the
     * interstitial, rewarded and banner units; here the interstitial and rewarded take the index's two
     * stores that are not in the directory, the banner the directory's last banner store (the one left
     * after the banner units' HB stores), the others none.
     */
    private fun preHbStore(adUnits: AdUnits): AdUnitResultStore? {
        val own = resultStoreIndex.stores.filter { store -> resultStoreDirectory.stores.none { it === store } }
        return when (adUnits) {
            AdUnits.DEFAULT_INTERSTITIAL -> own.getOrNull(0)
            AdUnits.DEFAULT_REWARDED -> own.getOrNull(1)
            AdUnits.DEFAULT_BANNER -> resultStoreDirectory.stores.drop(UNIT_STORES.size).last { it.javaClass == unitStore(adUnits).javaClass }
            else -> null
        }
    }

    /**
     * The selector's stop conditions: condition 1 (the frequency cap) always, and condition 4 (always)
     * because this config names no others.
     */
    override fun createPlacements(config: NavidAdConfig.SelectorConfig?): List<LoadingRule> =
        listOf(AdFrequencyCap(), AlwaysRule())

    /**
     * One loader per selector of the unit, in config order. A selector whose id names a selector type
     * (mediation.MediationType, case ignored) runs that selection over the unit's HB store, as the
     * first commit's AdSelectorFactory picks it (OPTIMIZED_HYBRID_MEDIATION_01: the HB selector the
     * MediationRequestFactory builds; HYBRID_MEDIATION_01 and DYNAMIC_MEDIATION_01: the unit's hybrid
     * and dynamic requests, with the selector's timeout); any other selector is a waterfall.
     */
    override fun createLoaders(config: NavidAdConfig.AdUnitConfig, adUnits: AdUnits,
                               reporter: TaskExecutor): List<AdLoader2> =
        config.selectors.map { (id, selectorConfig) ->
            val timeout = selectorConfig.timeout ?: TIMEOUT_SECONDS
            val handler = resultStoreIndex.unitSettings
            when (MediationType.values().firstOrNull { it.name.equals(id, ignoreCase = true) }) {
                MediationType.OPTIMIZED_HYBRID_MEDIATION_01 -> object : HbAdSelector(hbStore(adUnits), reporter, timeout, handler) {
                    override fun getConfig() = MediationType.OPTIMIZED_HYBRID_MEDIATION_01
                }
                MediationType.HYBRID_MEDIATION_01 -> HybridSelector(hbStore(adUnits), reporter, timeout, RtbExtensionBuilder(), handler)
                MediationType.DYNAMIC_MEDIATION_01 -> object : HeaderBiddingSelector(hbStore(adUnits), reporter, timeout, handler) {}
                null -> WaterfallAdLoader(AdLoaderConfig(id, false), reporter)
            }
        }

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
                // which its callbacks report the ad's events; with no flow context it has none. The
                // record is flagged, as the first commit's providers flag theirs, for the ad.adapters
                // family (the one with a format): it tells the load's end to the provider it loads for.
                val record = requestContext?.let {
                    AuctionRecord(it.selectionId, AdRequestInfo(placementConfig?.name, null,
                        AdRequestInfo.TimeoutSettings(timeoutMillis), context = it), index, it.adUnits, false,
                        isHeaderBidding = adapter.format != null)
                }
                // As the first commit's providers do (ads/preload/CommonAdProvider): the adapter's
                // filters are asked first; one that blocks is told to the adapter's callbacks and the
                // adapter is not loaded.
                val blocking = record?.let { adapter.fetchAd(it) }
                if (blocking != null) {
                    adapter.format?.onBidResponse(adapter, blocking)
                    continue
                }
                // The load is reported as requested before the wait, as CommonAdProvider.awaitLoad does.
                adapter.format?.onBidReady(adapter, null)
                // The adapter loads for a provider, as in ads/preload/BaseAdProvider.awaitLoad: its
                // callbacks tell the provider the load's end (markLoaded, markFailed), and a failed
                // load ends the adapter's turn.
                val provider = CommonAdProvider(adapter, record?.adUnits, reporter, adContext)
                provider.state = AdProvider.ProviderState.active
                adContext.executeOnMainThread { adapter.loadAd(provider, activity, record) }
                val deadline = System.currentTimeMillis() + timeoutMillis
                // An adapter that expires (its load failed) is not waited on any longer. The
                // ad.adapters.BaseAdAdapter family uses isExpired for its own loaded flag, so it is
                // waited on until its provider hears the outcome or the deadline.
                while (!isLoaded(adapter) && provider.state == AdProvider.ProviderState.active &&
                    (adapter.format != null || !adapter.isExpired()) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(POLL_MILLIS)
                }
                // The outcome is reported as CommonAdProvider.onStateResolved reports it: a load as
                // ad-loaded, a failure or the deadline (a timeout) as ad-load-failed.
                if (adapter.format != null) {
                    provider.lock.withLock {
                        provider.state = when {
                            provider.state != AdProvider.ProviderState.active -> provider.state
                            isLoaded(adapter) -> AdProvider.ProviderState.loaded
                            else -> AdProvider.ProviderState.timeout.also { provider.result = AdError2(ErrorCode.TIMEOUT, null) }
                        }
                    }
                    provider.onStateResolved()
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

        /** The units whose stores open the result-store directory, in its order. */
        private val UNIT_STORES = listOf(AdUnits.DEFAULT_BANNER, AdUnits.TTFTV_BANNER, AdUnits.TTFTV_INLINE_BANNER,
            AdUnits.ADJUSTABLE_BANNER, AdUnits.DEFAULT_INTERSTITIAL, AdUnits.DEFAULT_AUTO_NEWS, AdUnits.DEFAULT_MANUAL_NEWS,
            AdUnits.DEFAULT_DREAM_BUBBLE, AdUnits.TTFTV_INTERSTITIAL, AdUnits.DEFAULT_REWARDED, AdUnits.DEFAULT_NATIVE,
            AdUnits.TTFTV_MREC, AdUnits.DEFAULT_SPLASH, AdUnits.HOT_SPLASH)

        const val TIMEOUT_SECONDS = 30
        const val POLL_MILLIS = 20L
    }
}

class DefaultAdSelectorFactory(
    private val resultStoreIndex: Provider<ResultStoreIndex>,
    private val resultStorePolicy: Provider<ResultStorePolicy>,
    private val resultStoreDirectory: Provider<ResultStoreDirectory>,
) : Factory<DefaultAdSelector> {
    override fun get() = DefaultAdSelector(resultStoreIndex.get(), resultStorePolicy.get(), resultStoreDirectory.get())
}
