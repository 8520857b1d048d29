/*
 * Builds one header-bidding Mobvista adapter per call from the adapter and selector configs.
 * createAdapter makes the filters, an RtbFetcher for Mobvista bid data and a UrlPrefetcher over it
 * on the given scheduler. Only when the config's implementation id resolves to HB_RENDERER does it
 * pick a builder by ad type; interstitial, rewarded and banner are handled, and any other type
 * gives null. Each builder passes these shared pieces plus config values, and per-adapter timeouts
 * fall back to the selector's. The built adapter then gets configValue and kvtTotal copied from
 * the config.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista

import androidx.annotation.Keep

import app.fill.TaskScheduler
import app.filter.AdapterFilter
import app.model.UrlPrefetcher
import app.mobvista.MobvistaBannerAdapter
import app.mobvista.MobvistaInterstitialAdapter
import app.mobvista.MobvistaRewardedAdapter
import app.rtb.RtbFetcher
import app.util.MiscUtils

import ads.model.AdType
import ads.navidad.AdEventTracker

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

import presentation.AppServices

import implementation.AdAdapterFactories

import factory.AdAdapterContextProvider
import factory.AdapterFilterFactory
import factory.BaseAdAdapterFactory

@Keep
internal class MobvistaHBAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFilterFactory
) : BaseAdAdapterFactory() {

    override val adNetworkId: String
        get() = "Mobvista"

    /**
     * This is the only implementation this factory serves; createAdapter returns null for a config
     * naming any other.
     */
    override val factoryImplementations: Set<AdAdapterFactories> = MiscUtils.singletonSet(
        AdAdapterFactories.HB_RENDERER
    )

    override fun createAdapter(
        adType: AdType,
        taskExecutorService: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        contextProvider: AdAdapterContextProvider?
    ): AdAdapter? {
        // The filters, fetcher and prefetcher are built before the implementation and type checks,
        // so they are made even on calls that return null.
        val filters = filterFactory.createFilters(adAdapterConfig)
        val implementation = AdAdapterFactories.fromName(adAdapterConfig.implementationId)
        val rtbFetcher = RtbFetcher<MobvistaBidData>()
        // One prefetcher, bound to this call's fetcher and scheduler, is handed to whichever
        // adapter is built as its impressionTracking.
        val urlPrefetcher = UrlPrefetcher(rtbFetcher, taskExecutorService)
        // Both checks must pass: the implementation must be HB_RENDERER and the ad type
        // interstitial, rewarded or banner; otherwise adapter stays null.
        val adapter = if (factoryImplementations.contains(implementation)) {
            when (adType) {
                AdType.INTERSTITIAL -> createHbInterstitialAdAdapter(
                    taskExecutorService, adAdapterConfig, adSelectorConfig, filters, urlPrefetcher
                )
                AdType.REWARDED -> createHbRewardedAdAdapter(
                    taskExecutorService, adAdapterConfig, adSelectorConfig, filters, urlPrefetcher
                )
                AdType.BANNER -> createHbBannerAdAdapter(
                    taskExecutorService, adAdapterConfig, adSelectorConfig, filters, urlPrefetcher
                )
                else -> null
            }
        } else {
            null
        }
        // These values are set after construction rather than through the builders; the safe call
        // skips this when no adapter was built, so null is returned unchanged.
        adapter?.apply {
            configValue = adAdapterConfig.configValue
            kvtTotal = adAdapterConfig.kvtTotal
        }
        return adapter
    }

    private fun createHbInterstitialAdAdapter(
        taskScheduler: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        filters: List<AdapterFilter>,
        urlPrefetcher: UrlPrefetcher
    ): MobvistaInterstitialAdapter {
        // The adapter-level timeoutMillis is used when it is non-null, else the selector's; for
        // example, adapter null and selector 5000 gives 5000. Each adapter gets its own
        // AdEventTracker over the app services.
        return MobvistaInterstitialAdapter(
            debugModeOverride = adAdapterConfig.floor,
            minBid = adAdapterConfig.timeoutMillis ?: adSelectorConfig.timeoutMillis,
            impressionTracking = urlPrefetcher,
            adAdapterName = adAdapterConfig.adProviderId,
            adNetworkName = adAdapterConfig.sdkId,
            adapterFilters = filters,
            placements = adAdapterConfig.placement,
            payloadParams = adAdapterConfig.ext,
            analytics = AdEventTracker(appServices),
            taskExecutorService = taskScheduler,
            appServices = appServices,
            bidding = adAdapterConfig.hbType
        )
    }

    private fun createHbRewardedAdAdapter(
        taskScheduler: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        filters: List<AdapterFilter>,
        urlPrefetcher: UrlPrefetcher
    ): MobvistaRewardedAdapter {
        // This builder has the same wiring as the interstitial one, with floor, the resolved
        // timeout and hbType going to this class's own parameter names.
        return MobvistaRewardedAdapter(
            retryCount = adAdapterConfig.floor,
            priority = adAdapterConfig.timeoutMillis ?: adSelectorConfig.timeoutMillis,
            impressionTracking = urlPrefetcher,
            adAdapterName = adAdapterConfig.adProviderId,
            adNetworkName = adAdapterConfig.sdkId,
            adapterFilters = filters,
            placements = adAdapterConfig.placement,
            payloadData = adAdapterConfig.ext,
            analytics = AdEventTracker(appServices),
            taskExecutorService = taskScheduler,
            appServices = appServices,
            expire = adAdapterConfig.hbType
        )
    }

    private fun createHbBannerAdAdapter(
        taskScheduler: TaskScheduler,
        adAdapterConfig: NavidAdConfig.AdAdapterConfig,
        adSelectorConfig: NavidAdConfig.AdSelectorConfig,
        filters: List<AdapterFilter>,
        urlPrefetcher: UrlPrefetcher
    ): MobvistaBannerAdapter {
        // Besides the shared timeout, refreshTimeoutMillis and urlTimeoutMillis each fall back to
        // the selector's value when the adapter config's is null; placement and ext are passed as
        // given.
        return MobvistaBannerAdapter(
            debugModeOverride = adAdapterConfig.floor,
            minBid = adAdapterConfig.timeoutMillis ?: adSelectorConfig.timeoutMillis,
            refreshInterval = adAdapterConfig.refreshTimeoutMillis ?: adSelectorConfig.refreshTimeoutMillis,
            displayTimeout = adAdapterConfig.urlTimeoutMillis ?: adSelectorConfig.urlTimeoutMillis,
            impressionTracking = urlPrefetcher,
            adAdapterName = adAdapterConfig.adProviderId,
            adNetworkName = adAdapterConfig.sdkId,
            adapterFilters = filters,
            placements = adAdapterConfig.placement,
            payloadParams = adAdapterConfig.ext,
            analytics = AdEventTracker(appServices),
            taskExecutorService = taskScheduler,
            appServices = appServices,
            bidding = adAdapterConfig.hbType
        )
    }
}
