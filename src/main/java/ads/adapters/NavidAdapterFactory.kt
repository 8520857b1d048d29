/*
 * Turns one ad-config entry into a concrete ad adapter. createAdapter first builds the entry's
 * filters and writes its price target and data-sharing flag into the provider settings, then
 * branches on the ad type id string. Each branch looks up an external SDK factory for a matching
 * AdType, asks it for a provider, and wraps that provider, cast to the format's proxy type, in a
 * format-specific adapter. Timeout and refresh values come from the entry first and the selector
 * second, bid and floor prices are set on the result last, and an unknown id or a missing factory
 * yields null.
 */
package ads.adapters

import com.ixtenix.inventory.api.adapter.Adapter
import com.ixtenix.inventory.api.adapter.AdapterFactory
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.api.adapter.MrecAdProviderProxy
import com.ixtenix.inventory.api.adapter.NativeAdProviderProxy
import com.ixtenix.inventory.api.adapter.SplashAdProviderProxy
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import ad.adapters.BaseAdAdapter

import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.adapters2.ProviderProxyFactory
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.markers.LoggerProvider
import ads.model.AdType

import app.ads.overlay.AppServices

import filter.AdFilter

import java.util.HashSet

/**
 * appServices supplies the provider registry and is handed to every adapter built here;
 * filterFactory supplies the per-entry filters.
 */
class NavidAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder
) : AbstractAdapterFactory() {

    /**
     * Starts empty, and nothing in this class adds to it.
     */
    override val factoryImplementations: MutableSet<AdRequestType> = HashSet()

    /**
     * Looks up the factory for this SDK id, ad type and implementation id, then asks it for a
     * provider built from the entry's placement, provider parameters and enabled flag. Returns the
     * factory paired with its provider, or logs and returns null when the lookup gives null.
     */
    private fun resolveProviderPair(
        adType: AdType,
        config: NavidAdConfig.AdapterConfig,
    ): Pair<AdapterFactory, Adapter>? {
        val factory = appServices.adProviderService.retrieveExternalSdkFactory(
            config.sdkId, adType, config.implementationId
        )
        if (factory != null) {
            val implementation = factory.create(config.placement, config.getProviderParameters(), config.adEnabled)
            return Pair<AdapterFactory, Adapter>(factory, implementation)
        } else {
            LoggerProvider.getLogger().debug("Failed to create adapter factory for $adType")
            return null
        }
    }

    /**
     * A banner whose provider factory is of the adapter API (ProviderProxyFactory: the in-house
     * DSP's): its BannerAdapter hears its provider through the adapter API's banner host,
     * ExternalBannerAdapter, which is built instead of this factory's banner; null for another factory.
     */
    private fun adapterApiBanner(config: NavidAdConfig.AdapterConfig, selector: NavidAdConfig.SelectorConfig) =
        (appServices.adProviderService.retrieveExternalSdkFactory(config.sdkId, AdType.BANNER, config.implementationId) as? ProviderProxyFactory)
            ?.createBannerAdapter(config, selector)

    /**
     * Returns null for an unknown adTypeId or when no factory is found. A provider of the wrong
     * kind for its branch makes that branch's cast throw ClassCastException instead.
     */
    override fun createAdapter(
        adTypeId: String, taskExecutorService: TaskExecutor,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.SelectorConfig,
        listener: AdapterListener?,
    ): AdAdapter? {
        // Built before the branch is chosen, so this runs even for ids that match no branch.
        val filters: List<AdFilter> = filterFactory.buildFilters(
            adAdapterConfig, appServices
        )

        // Stays null unless a branch below finds a factory; the adapter-API banner path returns
        // directly and never sets it.
        var adapter: BaseAdAdapter? = null
        val adNetworkProvider: Pair<AdapterFactory, Adapter>?
        val adProviderId = adAdapterConfig.adProviderId
        val sdkId = adAdapterConfig.sdkId
        val adEnabled: Boolean = adAdapterConfig.adEnabled

        // Both settings are written before any branch runs. A null price target or a false sharing
        // flag leaves the provider settings untouched, so a value set there earlier is not
        // cleared.
        adAdapterConfig.priceTarget?.let {
            adAdapterConfig.getProviderSettings().apply {
                setPriceTarget(it)
            }
        }
        if (adAdapterConfig.isDataSharingAllowed) {
            adAdapterConfig.getProviderSettings().apply {
                setDataSharingAllowed(true)
            }
        }

        // Matching is on exact lower-case strings; any other id falls to the empty else, and the
        // method returns null.
        when (adTypeId) {
            "splash" -> {
                adNetworkProvider = resolveProviderPair(AdType.SPLASH, adAdapterConfig)
                if (adNetworkProvider != null) {
                    // A timeout missing from the entry falls back to the selector's, then to 1.
                    // For example, entry null and selector 5 gives 5, and both null gives 1.
                    adapter = IbaAdNetworkAd(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout ?: 1),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as SplashAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            "banner" -> {
                // An adapter-API banner is returned at once when one exists, so the bid and floor
                // price step at the end is not applied to it. Otherwise the same factory lookup is
                // repeated below.
                adapterApiBanner(adAdapterConfig, adSelectorConfig)?.let { return it }
                adNetworkProvider = resolveProviderPair(AdType.BANNER, adAdapterConfig)
                if (adNetworkProvider != null) {
                    // The timeout falls back to 0, while refresh interval and refresh limit fall
                    // back to 1, each taking the entry value first; entry refreshInterval null and
                    // selector 30 gives 30.
                    adapter = BannerAdapter(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout ?: 0),
                        (adAdapterConfig.refreshInterval ?: adSelectorConfig.refreshInterval ?: 1),
                        (adAdapterConfig.refreshLimit ?: adSelectorConfig.refreshLimit ?: 1),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as BannerAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            "video" -> {
                // For a rewarded-interstitial entry, the entry's implementation id is not used.
                // The first REWARDED factory whose implementation id equals the
                // rewarded-interstitial system name and whose SDK id matches the entry is chosen,
                // and its provider is built the same way as in resolveProviderPair.
                adNetworkProvider = if (
                    adAdapterConfig.adAdapterType == AdAdapterType.REWARDED_INTERSTITIAL
                ) {
                    // Rewarded interstitial uses the rewarded factory registered under its own implementation id
                    appServices.adProviderService.retrieveExternalSdkFactories(
                        AdType.REWARDED
                    ).firstOrNull { factory ->
                        factory.implementationId == AdAdapterType.REWARDED_INTERSTITIAL.systemName &&
                                factory.sdkId == adAdapterConfig.sdkId
                    }.let { factory ->
                        if (factory != null) {
                            val implementation = factory.create(
                                adAdapterConfig.placement,
                                adAdapterConfig.getProviderParameters(),
                                adAdapterConfig.adEnabled
                            )
                            Pair<AdapterFactory, Adapter>(factory, implementation)
                        } else {
                            LoggerProvider.getLogger().debug(
                                "Failed to create adapter factory for ${AdType.REWARDED}."
                            )
                            null
                        }
                    }
                } else {
                    resolveProviderPair(AdType.REWARDED, adAdapterConfig)
                }
                if (adNetworkProvider != null) {
                    // This branch and the ones after it pass the timeout through with no default,
                    // so a timeout missing from both entry and selector reaches the adapter as
                    // null.
                    adapter = AppOpenAdapter(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as FullpageAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            "interstitial" -> {
                adNetworkProvider = resolveProviderPair(AdType.INTERSTITIAL, adAdapterConfig)
                if (adNetworkProvider != null) {
                    adapter = InterstitialAdapter(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as FullpageAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            "ixbenia" -> {
                // Ixbenia entries are resolved as NATIVE providers.
                adNetworkProvider = resolveProviderPair(AdType.NATIVE, adAdapterConfig)
                if (adNetworkProvider != null) {
                    adapter = NativeAdapter(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as NativeAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            "mrec" -> {
                adNetworkProvider = resolveProviderPair(AdType.MREC, adAdapterConfig)
                if (adNetworkProvider != null) {
                    adapter = RewardedAdapter(
                        adProviderId,
                        sdkId,
                        adEnabled,

                        adNetworkProvider.first.isStaticIntegration,
                        (adAdapterConfig.timeout ?: adSelectorConfig.timeout),
                        filters,

                        appServices,
                        taskExecutorService,
                        AdEventTracker(appServices),
                        adNetworkProvider.second as MrecAdProviderProxy,
                        adAdapterConfig.getEcpm()
                    )
                }
            }

            else -> {}
        }

        // The bid price is passed on as the entry holds it. The floor price is widened to Double,
        // and a null floor stays null.
        if (adapter != null) {
            adapter.setBidPrice(adAdapterConfig.bidPrice)
            adapter.floorPrice = adAdapterConfig.floorPrice?.toDouble()
        }

        return adapter
    }

    /**
     * This factory reports no network id.
     */
    override val adNetworkId: String?
        get() = null

    /**
     * Returns false for every type id and request type.
     */
    override fun isMatchingFactory(adTypeId: String?, requestType: AdRequestType?): Boolean {
        return false
    }
}
