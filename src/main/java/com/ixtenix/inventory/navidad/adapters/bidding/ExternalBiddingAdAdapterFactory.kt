/*
 * Builds header-bidding adapters for banner, interstitial and rewarded placements.
 * isMatchingFactory accepts only a fixed set of SDK names. createAdapter refuses configs without a
 * payload, or whose implementationId is not HB or HB_RENDERER. It then writes price and
 * data-sharing settings into the payload and picks a builder by ad type. Each builder gets a
 * provider proxy from the app's ad provider service and wraps it in a bidding adapter with
 * fallback timeouts, filters and a new impression prefetcher.
 */
package com.ixtenix.inventory.navidad.adapters.bidding

import adapterfactories.AdAdapterFactories
import ads.model.AdType
import androidx.annotation.Keep
import bidding.rewarded.BannerBiddingAdapter
import bidding.rewarded.ExternalBiddingRewardedAdapter
import bidding.rewarded.InterstitialBiddingAdapter
import adapter.api.AdAdapterFactory
import adapter.api.AdCapabilities
import com.ixtenix.inventory.api.adapter.AdProviderProxy
import com.ixtenix.inventory.api.adapter.BannerAdProviderProxy
import com.ixtenix.inventory.api.adapter.FullpageAdProviderProxy
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.navidad.AdEventTracker
import factorybase.AdapterCallback
import factorybase.AdapterFactoryBase
import factorybase.AdapterFilterFactory
import app.rtb.RtbFetcher
import app.filter.AdapterFilter
import app.model.UrlPrefetcher
import app.fill.TaskScheduler
import presentation.AppServices

@Keep
class ExternalBiddingAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFilterFactory
) : AdapterFactoryBase() {

    override val adNetworkId: Nothing? = null

    /**
     * This set is the gate in isMatchingFactory and also the check on the parsed implementationId
     * in createAdapter.
     */
    override val factoryImplementations: Set<AdAdapterFactories> =
        setOf(AdAdapterFactories.HB, AdAdapterFactories.HB_RENDERER)

    /**
     * Names are compared by exact, case-sensitive string equality.
     */
    private val migratedSdks: Set<String> by lazy {
        setOf(
            "Vungle",
            "SupersonicAds",
            "TorneRel",
            "BidMachine",
            "Pangle",
            "InMobi",
        )
    }

    /**
     * Both conditions must hold: "Pangle" with HB gives true, "Pangle" with any other factory type
     * gives false, and a null sdkName gives false because null is never in the set.
     */
    override fun isMatchingFactory(sdkName: String?, factoryType: AdAdapterFactories?): Boolean {
        return factoryType in factoryImplementations && sdkName in migratedSdks
    }

    /**
     * Asks the service for a factory by sdkId, ad type and implementationId, then creates the
     * proxy from the placement, a map of ext and the ad unit id; with no registered factory it
     * returns null, and the calling builder then returns null too.
     */
    private fun createProxyFactory(
        type: AdType,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig
    ): Pair<AdAdapterFactory, AdProviderProxy>? {
        val adProviderService = appServices.adProviderService
        var adFactory =
            adProviderService.create(adAdapterConfig.sdkId, type, adAdapterConfig.implementationId)
        if (adFactory != null) {
            val adapter = adFactory.create(
                adAdapterConfig.placement,
                adAdapterConfig.ext.toMap(),
                adAdapterConfig.adUnitId
            )
            return Pair(adFactory, adapter)
        } else {
            type.toString()
        }
        return null
    }

    /**
     * Scans the service's registered factories instead of asking it to create one, taking the
     * first whose implementationId is the rewarded-interstitial system name and whose sdkId
     * matches the config; no match yields null.
     */
    private fun createRwInterstitialProxyFactory(adAdapterConfig: NavidAdConfig.AdAdapterConfig): Pair<AdAdapterFactory, AdProviderProxy>? {
        val adProviderService = appServices.adProviderService
        val factory =
            adProviderService.factories.firstOrNull { it.implementationId == AdAdapterType.REWARDED_INTERSTITIAL.systemName && it.sdkId == adAdapterConfig.sdkId }
        if (factory != null) {
            return Pair(
                factory,
                factory.create(
                    adAdapterConfig.placement,
                    adAdapterConfig.ext.toMap(),
                    adAdapterConfig.adUnitId
                )
            )
        } else {
            AdType.REWARDED.toString()
        }
        return null
    }

    /**
     * Mutates the config's payload in place before any adapter is built, so the adapter reads
     * these values from that same payload; the price target is copied only when present, while
     * data sharing is set to true for every non-null config.
     */
    private fun updateExternalParameters(adAdapterConfig: NavidAdConfig.AdAdapterConfig?) {
        adAdapterConfig?.priceTarget?.let {
            adAdapterConfig.payload.setPriceTarget(it)
        }

        adAdapterConfig?.let {
            adAdapterConfig.payload.setDataSharingAllowed(true)
        }
    }

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        adapterCallback: AdapterCallback?
    ): AdAdapter? {
        val payload = adAdapterConfig.payload ?: return null
        val factories = filterFactory.createFilters(adAdapterConfig)
        // Unknown or other implementation names map to a factory type that fails the check below,
        // so the call falls through to the final null.
        val cls: AdAdapterFactories = AdAdapterFactories.fromName(adAdapterConfig.implementationId)
        val rtbFetcher = RtbFetcher()
        val urlPrefetcher = UrlPrefetcher(rtbFetcher, taskExecutorService)
        updateExternalParameters(adAdapterConfig)

        if (factoryImplementations.contains(cls)) {
            // Ad types other than banner, interstitial and rewarded give null, and the apply block
            // is then skipped.
            return when (adType) {
                AdType.BANNER ->
                    createBannerAdapter(
                        taskExecutorService,
                        adAdapterConfig,
                        adSelectorConfig,
                        factories,
                        payload,
                        urlPrefetcher
                    )
                AdType.INTERSTITIAL -> createInterstitialAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    adSelectorConfig,
                    factories,
                    payload,
                    urlPrefetcher
                )
                AdType.REWARDED -> createRewardedAdapter(
                    taskExecutorService,
                    adAdapterConfig,
                    adSelectorConfig,
                    factories,
                    payload,
                    urlPrefetcher
                )
                else -> null
            }?.apply {
                // These are copied onto the adapter only when a builder returned one.
                creativeTag = adAdapterConfig.creativeTag
                loadOrder = adAdapterConfig.loadOrder
            }
        }

        return null
    }

    fun createBannerAdapter(
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        adapterFilters: List<AdapterFilter>,
        adapterPayload: RtbAdapterPayload,
        impTracker: UrlPrefetcher
    ): AdAdapter? {
        val pair = createProxyFactory(AdType.BANNER, adAdapterConfig) ?: return null
        // Each setting takes the adapter config first, then the selector config, then a default:
        // with timeout null on the adapter and 5 on the selector the banner gets 5, with both null
        // it gets 0, and retry count and refresh interval default to 1; the proxy must implement
        // both BannerAdProviderProxy and AdCapabilities or the casts throw ClassCastException.
        return BannerBiddingAdapter(
            adAdapterConfig,
            pair.first.isStaticIntegration(),
            adAdapterConfig.timeout ?: adSelectorConfig?.timeout ?: 0,
            adAdapterConfig.retryCount ?: adSelectorConfig?.retryCount ?: 1,
            adAdapterConfig.refreshInterval ?: adSelectorConfig?.refreshInterval ?: 1,
            adapterFilters,
            appServices,
            taskExecutorService,
            AdEventTracker(appServices),
            pair.second as BannerAdProviderProxy,
            pair.second as AdCapabilities,
            adapterPayload,
            impTracker,
        )

    }

    fun createInterstitialAdapter(
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        list: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: UrlPrefetcher
    ): AdAdapter? {
        val pair = createProxyFactory(AdType.INTERSTITIAL, adAdapterConfig) ?: return null
        // Unlike the banner builder, the timeout defaults to 1 when neither config sets it, and no
        // retry or refresh values are passed; the proxy must implement FullpageAdProviderProxy and
        // AdCapabilities.
        return InterstitialBiddingAdapter(
            adAdapterConfig,
            pair.first.isStaticIntegration(),
            adAdapterConfig.timeout ?: adSelectorConfig?.timeout ?: 1,
            list,
            appServices,
            taskExecutorService,
            AdEventTracker(appServices),
            pair.second as FullpageAdProviderProxy,
            pair.second as AdCapabilities,
            adapterPayload,
            impTracker,
        )
    }

    fun createRewardedAdapter(
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig?,
        list: List<AdapterFilter>?,
        adapterPayload: RtbAdapterPayload,
        impTracker: UrlPrefetcher
    ): AdAdapter? {
        // Rewarded-interstitial configs use the factory-list lookup and every other rewarded
        // config uses the REWARDED lookup; a null from either path skips the let and reaches the
        // final null.
        if (adAdapterConfig.adapterType == AdAdapterType.REWARDED_INTERSTITIAL) {
            createRwInterstitialProxyFactory(adAdapterConfig)
        } else {
            createProxyFactory(AdType.REWARDED, adAdapterConfig)
        }?.let {
            return ExternalBiddingRewardedAdapter(
                adAdapterConfig,
                it.first.isStaticIntegration(),
                adAdapterConfig.timeout ?: adSelectorConfig?.timeout ?: 1,
                list,
                appServices,
                taskExecutorService,
                AdEventTracker(appServices),
                it.second as FullpageAdProviderProxy,
                it.second as AdCapabilities,
                adapterPayload,
                impTracker,
            )
        }
        return null
    }
}
