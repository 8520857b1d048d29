/*
 * Builds a concrete ad adapter from an adapter config and its placement config for one ad type.
 * createAdapter first prepares the shared filter list and SDK settings and resolves priority, then
 * branches on the type. Most branches call createProxyFactory, which asks
 * appServices.adProviderService for a matching factory and pairs it with the implementation that
 * factory creates; the branch then wraps that implementation in a type-specific adapter class.
 * Rewarded configs typed as rewarded interstitial scan the provider registry directly instead. A
 * built adapter receives the config's load and display options; null means nothing matched or the
 * type is unsupported.
 */
package ads.adapters2

import adapter.api.AdAdapter2
import adapter.api.AdAdapterFactory
import adapter.api.BannerAdapter
import adapter.api.BannerViewAdapter
import adapter.api.FullscreenAdapter
import adapter.api.InterstitialAdapter
import adapter.api.NativeAdAdapter
import ads.model.AdType
import ads.navidad.AdEventTracker
import app.fill.TaskScheduler
import app.inventory.ComponentRegistry
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.PlacementConfig
import presentation.AppServices
import factory.AdapterFactoryBase
import factory.AdapterOptions
import factory.FilterFactory
import implementations.AdAdapterFactories

class AdapterFactory(private val appServices: AppServices, private val filterFactory: FilterFactory) :
    AdapterFactoryBase() {

    /**
     * Starts as an empty HashSet, and nothing in this class adds to it.
     */
    override val factoryImplementations: MutableSet<AdAdapterFactories> = HashSet<AdAdapterFactories>()

    /**
     * Always null, so this factory reports no single network id.
     */
    override val adNetworkId: String?
        get() = null

    /**
     * Always false, whatever code or factories are passed in.
     */
    override fun isMatchingFactory(code: String?, factories: AdAdapterFactories?): Boolean {
        return false
    }

    public override fun createAdapter(
        adType: AdType,
        taskScheduler: TaskScheduler,
        adapterConfig: AdapterConfig,
        placementConfig: PlacementConfig,
        options: AdapterOptions
    ): AdAdapter? {
        // Stays null for unsupported types or when no implementation is found, and in that case
        // the method returns null.
        var adapter: AdAdapter? = null

        // Built once per call and handed to whichever adapter the chosen branch constructs.
        val adapterFilters: MutableList<AdapterFilter> = filterFactory.filtersFor(adapterConfig)

        val priceTarget = adapterConfig.priceTarget
        // The price target is written into the SDK settings only when the config has one;
        // otherwise the settings keep their previous value.
        if (priceTarget != null) {
            adapterConfig.sdkSettings().setPriceTarget(priceTarget)
        }

        // Data sharing is enabled for every config before any adapter is created, whatever the ad
        // type.
        adapterConfig.sdkSettings().setDataSharingAllowed(true)

        // The adapter's own priority wins: adapter 3 and placement 5 gives 3, adapter null and
        // placement 5 gives 5, and both null gives null.
        val priority = adapterConfig.priority ?: placementConfig.priority

        when (adType) {
            // Uses the banner path but looks up factories under DREAM_BUBBLE instead of BANNER.
            AdType.DREAM_BUBBLE -> {
                adapter = createBannerAdapter(
                    taskScheduler,
                    adapterConfig,
                    placementConfig,
                    adapterFilters,
                    AdType.DREAM_BUBBLE
                )
            }
            // Passing null as the type makes createBannerAdapter look up factories under BANNER.
            AdType.BANNER -> {
                adapter = createBannerAdapter(
                    taskScheduler, adapterConfig, placementConfig, adapterFilters, null
                )
            }
            // News types reuse the interstitial path, and each looks up factories under its own
            // type.
            AdType.MANUAL_NEWS -> {
                adapter = createInterstitialAdapter(
                    taskScheduler,
                    adapterConfig,
                    placementConfig,
                    adapterFilters,
                    AdType.MANUAL_NEWS
                )
            }
            AdType.AUTO_NEWS -> {
                adapter = createInterstitialAdapter(
                    taskScheduler,
                    adapterConfig,
                    placementConfig,
                    adapterFilters,
                    AdType.AUTO_NEWS
                )
            }
            AdType.INTERSTITIAL -> {
                adapter = createInterstitialAdapter(
                    taskScheduler, adapterConfig, placementConfig, adapterFilters, null
                )
            }
            AdType.REWARDED -> {
                var pair: Pair<AdAdapterFactory, AdAdapter2?>? = null

                val adapterType = adapterConfig.adapterType
                // Only configs explicitly typed as rewarded interstitial take the registry scan;
                // all other rewarded configs use the standard factory lookup.
                if (adapterType != null && adapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
                    val registry: ComponentRegistry = appServices.adProviderService

                    // Rewarded interstitials are matched by implementation id and SDK id
                    val providerIdentifier = AdAdapterType.REWARDED_INTERSTITIAL.systemName
                    // The first candidate whose implementation id equals the type's system name
                    // and whose SDK id equals the config's wins, and the break ends the scan; if
                    // none match, pair stays null and no adapter is built.
                    for (candidate in registry.items) {
                        if (candidate.implementationId == providerIdentifier && candidate.sdkId == adapterConfig.sdkId) {
                            val impl = candidate.create(
                                adapterConfig.placement,
                                adapterConfig.ext.toMap(),
                                adapterConfig.isTestMode
                            )
                            pair = Pair<AdAdapterFactory, AdAdapter2?>(candidate, impl)
                            break
                        }
                    }

                    if (pair == null) {
                        AdType.REWARDED.toString()
                    }
                } else {
                    pair = createProxyFactory(AdType.REWARDED, adapterConfig)
                }

                if (pair != null) {
                    // Whether the integration is static comes from the factory, not from the
                    // created implementation.
                    val isStatic = pair.first.isStaticIntegration()
                    // The rewarded adapter drives the implementation through the
                    // InterstitialAdapter interface, so the created implementation must implement
                    // it for the cast to succeed.
                    adapter = BaseRewardedAdapter(
                        adapterConfig,
                        isStatic,
                        priority,
                        adapterFilters,
                        appServices,
                        taskScheduler,
                        AdEventTracker(appServices),
                        pair.second as InterstitialAdapter
                    )
                }
            }
            AdType.NATIVE -> {
                val pair = createProxyFactory(AdType.NATIVE, adapterConfig)
                if (pair != null) {
                    val isStatic = pair.first.isStaticIntegration()
                    // Unlike the banner and interstitial wrappers, the native adapter receives the
                    // provider id, SDK id and test flag separately, plus the config's price floor.
                    adapter = ExternalNativeAdapter(
                        adapterConfig.adProviderId,
                        adapterConfig.sdkId,
                        adapterConfig.isTestMode,
                        isStatic,
                        priority,
                        adapterFilters,
                        appServices,
                        taskScheduler,
                        AdEventTracker(appServices),
                        pair.second as NativeAdAdapter, adapterConfig.priceFloor()
                    )
                }
            }
            AdType.MREC -> {
                var pair = createProxyFactory(AdType.MREC, adapterConfig)
                if (pair != null) {
                    val isStatic = pair.first.isStaticIntegration()
                    // MREC implementations are driven as BannerViewAdapter, with the same separate
                    // ids and price floor as the native branch.
                    adapter = ExternalMrecAdapter(
                        adapterConfig.adProviderId,
                        adapterConfig.sdkId,
                        adapterConfig.isTestMode,
                        isStatic,
                        priority,
                        adapterFilters,
                        appServices,
                        taskScheduler,
                        AdEventTracker(appServices),
                        pair.second as BannerViewAdapter, adapterConfig.priceFloor()
                    )
                }
            }
            AdType.SPLASH -> {
                var pair = createProxyFactory(AdType.SPLASH, adapterConfig)
                if (pair != null) {
                    val isStatic = pair.first.isStaticIntegration()
                    // Splash implementations are driven as FullscreenAdapter; the priority
                    // expression gives the same result as the priority resolved above.
                    adapter = ExternalSplashAdapter(
                        adapterConfig.adProviderId,
                        adapterConfig.sdkId,
                        adapterConfig.isTestMode,
                        isStatic,
                        if (adapterConfig.priority != null) adapterConfig.priority!! else priority,
                        adapterFilters,
                        appServices,
                        taskScheduler,
                        AdEventTracker(appServices),
                        pair.second as FullscreenAdapter, adapterConfig.priceFloor()
                    )
                }
            }
            else -> {
                // Any other ad type yields no adapter.
                adapter = null
            }
        }

        val adapter_ = adapter

        // The apply block runs only for a non-null adapter and returns that same object after
        // setting its load and display options.
        return adapter_?.apply {
            setLoadOptions(adapterConfig.loadOptions)

            setDisplayOptions(adapterConfig.displayOptions)
        }
    }

    /**
     * Looks up factories under the given type, or under BANNER when it is null. Missing values
     * fall back first to the placement config and then to fixed defaults: priority to 0 and both
     * delays to 1. For example, an adapter initialDelay of null with a placement value of 4 gives
     * 4, and null in both gives 1.
     */
    fun createBannerAdapter(
        taskScheduler: TaskScheduler,
        adapterConfig: AdapterConfig,
        placementConfig: PlacementConfig?,
        adapterFilters: MutableList<AdapterFilter>,
        type: AdType? = null
    ): ExternalBannerAdapter? {
        val pair = createProxyFactory(type ?: AdType.BANNER, adapterConfig)
        if (pair != null) {
            val isStatic = pair.first.isStaticIntegration()
            val priority =
                if (adapterConfig.priority != null) adapterConfig.priority!! else placementConfig?.priority ?: 0
            val initialDelay = adapterConfig.initialDelay ?: placementConfig?.initialDelay ?: 1
            val autoRefreshDelay = adapterConfig.autoRefreshDelay ?: placementConfig?.autoRefreshDelay ?: 1

            return ExternalBannerAdapter(
                adapterConfig,
                isStatic,
                priority,
                initialDelay,
                autoRefreshDelay,
                adapterFilters,
                appServices,
                taskScheduler,
                AdEventTracker(appServices),
                pair.second as BannerAdapter
            )
        }
        return null
    }

    /**
     * Looks up factories under the given type, or under INTERSTITIAL when it is null. Unlike the
     * banner path, priority has no numeric default and stays null when neither config sets it, and
     * the filter list may be null.
     */
    fun createInterstitialAdapter(
        taskScheduler: TaskScheduler,
        adapterConfig: AdapterConfig,
        placementConfig: PlacementConfig?,
        adapterFilters: MutableList<AdapterFilter>?,
        type: AdType? = null
    ): ExternalInterstitialAdapter? {
        val pair = createProxyFactory(type ?: AdType.INTERSTITIAL, adapterConfig)
        if (pair != null) {
            val isStatic = pair.first.isStaticIntegration()
            val priority = adapterConfig.priority ?: placementConfig?.priority

            return ExternalInterstitialAdapter(
                adapterConfig,
                isStatic,
                priority,
                adapterFilters,
                appServices,
                taskScheduler,
                AdEventTracker(appServices),
                pair.second as InterstitialAdapter
            )
        }
        return null
    }

    /**
     * Finds a factory by the config's SDK id, the ad type and the implementation id. When one is
     * found, it creates the implementation from the placement, the ext entries as a map and the
     * test-mode flag, and returns the factory paired with that implementation. When none is found,
     * it returns null.
     */
    fun createProxyFactory(adType: AdType, adapterConfig: AdapterConfig): Pair<AdAdapterFactory, AdAdapter2>? {
        val factory: AdAdapterFactory? = appServices.adProviderService.findFactory(
            adapterConfig.sdkId,
            adType,
            adapterConfig.implementationId
        )
        if (factory != null) {
            val impl = factory.create(
                adapterConfig.placement,
                adapterConfig.ext.toMap(),
                adapterConfig.isTestMode
            )
            return Pair<AdAdapterFactory, AdAdapter2>(factory, impl)
        }

        adType.toString()

        return null
    }
}
