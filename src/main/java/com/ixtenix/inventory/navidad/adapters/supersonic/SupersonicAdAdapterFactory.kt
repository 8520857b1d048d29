/*
 * Builds Supersonic ad adapters from a unit's config, choosing the adapter class by ad type.
 * createAdapter first derives filters from the config, then registers the demand-only manager on
 * the listener holder. It then sends the call to one private builder per format. Each builder
 * fills a missing priority from the selector defaults and passes the shared appServices, the
 * scheduler and a new AdEventTracker. The floor price and kvtTotal are then copied onto the built
 * adapter, and unsupported ad types yield null.
 */
package com.ixtenix.inventory.navidad.adapters.supersonic

import ads.adapter.BaseAdAdapter
import androidx.annotation.Keep
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import factory.AdapterFilterFactory
import factory.BaseAdapterFactory
import factory.ListenerHolder
import `is`.AdAdapterFactories
import ads.model.AdType
import app.filter.AdapterFilter
import presentation.AppServices
import kotlinx.serialization.json.JsonPrimitive
import ads.supersonic.SupersonicMrecAdapter
import ads.supersonic.SupersonicBannerAdapter
import ads.supersonic.SupersonicDemandOnlyManager
import ads.supersonic.SupersonicInterstitialAdapter
import ads.supersonic.SupersonicRewardedAdapter
import app.fill.TaskScheduler
import ads.navidad.AdEventTracker

/**
 * The factory holds only appServices and filterFactory, and every other input arrives with each
 * createAdapter call, so one instance can build adapters for any number of units.
 */
@Keep
class SupersonicAdAdapterFactory(private val appServices: AppServices, private val filterFactory: AdapterFilterFactory) : BaseAdapterFactory() {

    /**
     * Fixed network identifier this factory reports through its base class.
     */
    override val adNetworkId: String = "SupersonicAds"
    override val factoryImplementations: Set<AdAdapterFactories> = setOf(AdAdapterFactories.DEFAULT)

    /**
     * Banners are the only format here that also take weight and frequency cap, and each falls
     * back to the selector default when the unit leaves it null; for example, a unit with priority
     * null and weight 3 gets defaultPriority and 3.
     */
    private fun createBannerAdapter(executorService: TaskScheduler, adAdapterConfig: NavidAdConfig.AdAdapterConfig, adSelector: NavidAdConfig.AdSelectorConfig, filters: List<AdapterFilter>): SupersonicBannerAdapter {
        return SupersonicBannerAdapter(adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.enabled,
                adAdapterConfig.priority ?: adSelector.defaultPriority,
                adAdapterConfig.weight ?: adSelector.defaultWeight,
                adAdapterConfig.frequencyCap ?: adSelector.defaultFrequencyCap,
                adAdapterConfig.placement,
                filters,
                appServices,
                executorService,
                AdEventTracker(appServices),
                adAdapterConfig.bidPrice())
    }

    /**
     * Only priority is defaulted here, and the config's weight and frequency cap are not passed.
     */
    private fun createInterstitialAdapter(executorService: TaskScheduler, adAdapterConfig: NavidAdConfig.AdAdapterConfig, adSelector: NavidAdConfig.AdSelectorConfig, filters: List<AdapterFilter>): SupersonicInterstitialAdapter {
        return SupersonicInterstitialAdapter(adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.enabled,
                adAdapterConfig.priority ?: adSelector.defaultPriority,
                adAdapterConfig.placement,
                filters,
                appServices,
                executorService,
                AdEventTracker(appServices),
                adAdapterConfig.bidPrice())
    }

    /**
     * MREC slots use the MREC adapter, not the SupersonicBannerAdapter used for banners.
     */
    private fun createMrecAdapter(executorService: TaskScheduler, adAdapterConfig: NavidAdConfig.AdAdapterConfig, adSelector: NavidAdConfig.AdSelectorConfig, filters: List<AdapterFilter>): SupersonicMrecAdapter {
        // Each string value of the placement map is wrapped as a JsonPrimitive with the same keys,
        // so "id" to "42" becomes "id" to JsonPrimitive("42").
        return SupersonicMrecAdapter(adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.enabled,
                adAdapterConfig.priority ?: adSelector.defaultPriority,
                adAdapterConfig.placement.mapValues { JsonPrimitive(it.value) },
                filters,
                appServices,
                executorService,
                AdEventTracker(appServices),
                adAdapterConfig.bidPrice())
    }

    /**
     * Takes the same arguments in the same order as the interstitial builder but returns the
     * rewarded adapter class.
     */
    private fun createRewardedAdapter(executorService: TaskScheduler, adAdapterConfig: NavidAdConfig.AdAdapterConfig, adSelector: NavidAdConfig.AdSelectorConfig, filters: List<AdapterFilter>): SupersonicRewardedAdapter {
        return SupersonicRewardedAdapter(adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.enabled,
                adAdapterConfig.priority ?: adSelector.defaultPriority,
                adAdapterConfig.placement,
                filters,
                appServices,
                executorService,
                AdEventTracker(appServices),
                adAdapterConfig.bidPrice())
    }

    /**
     * Gives the same adapter type from the same arguments as createInterstitialAdapter, and is
     * reached only through the REWARDED branch for rewarded-interstitial units.
     */
    private fun createRewardedInterstitialAdapter(executorService: TaskScheduler, adAdapterConfig: NavidAdConfig.AdAdapterConfig, adSelector: NavidAdConfig.AdSelectorConfig, filters: List<AdapterFilter>): SupersonicInterstitialAdapter {
        return SupersonicInterstitialAdapter(adAdapterConfig.adProviderId,
                adAdapterConfig.sdkId,
                adAdapterConfig.enabled,
                adAdapterConfig.priority ?: adSelector.defaultPriority,
                adAdapterConfig.placement,
                filters,
                appServices,
                executorService,
                AdEventTracker(appServices),
                adAdapterConfig.bidPrice())
    }

    override fun createAdapter(
            adType: AdType,
            taskExecutorService: TaskScheduler,
            adAdapterConfig: NavidAdConfig.AdAdapterConfig,
            adSelectorConfig: NavidAdConfig.AdSelectorConfig,
            listenerHolder: ListenerHolder?
    ): AdAdapter? {

        // Filters are derived once from the unit config and shared by whichever adapter is built.
        val filters = filterFactory.createFilters(adAdapterConfig)
        // This runs before the ad type is checked, so the manager is registered even when no
        // adapter is returned, and a null holder or null changeSupport skips it.
        listenerHolder?.changeSupport?.addPropertyChangeListener(SupersonicDemandOnlyManager)

        // Ad types other than BANNER, INTERSTITIAL, REWARDED and MREC produce null, and the safe
        // calls below and the return pass that null through.
        var adAdapter: BaseAdAdapter? = when (adType) {
            AdType.BANNER -> createBannerAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
            AdType.INTERSTITIAL -> createInterstitialAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
            // REWARDED_INTERSTITIAL gives an interstitial adapter, and any other adapter type
            // gives the rewarded one.
            AdType.REWARDED -> when (adAdapterConfig.adAdapterType) {
                AdAdapterType.REWARDED_INTERSTITIAL -> createRewardedInterstitialAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
                else -> createRewardedAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
            }
            AdType.MREC -> createMrecAdapter(taskExecutorService, adAdapterConfig, adSelectorConfig, filters)
            else -> null
        }

        // Set after construction for every format instead of inside the builders, and both
        // assignments are skipped when no adapter was built.
        adAdapter?.configValue = adAdapterConfig.floorPrice
        adAdapter?.kvtTotal = adAdapterConfig.kvtTotal

        return adAdapter
    }
}
