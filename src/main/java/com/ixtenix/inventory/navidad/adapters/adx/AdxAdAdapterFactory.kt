package com.ixtenix.inventory.navidad.adapters.adx

import androidx.annotation.Keep
import ads.AdxBannerAdapter
import ads.AdxBannerAdapter2
import ads.AdxInterstitialAdapter
import ads.AdxNativeAdapter
import ads.AdxNativeBannerAdapter
import ads.AdxRewardedAdapter
import ads.AudienceNetworkBannerAdapter
import ads.AudienceNetworkInterstitialAdapter
import ads.AudienceNetworkNativeAdapter
import ads.AudienceNetworkRewardedAdapter
import ads.FacebookRewardedAdapter
import ads.AdxRequestBuilder
import ads.ConsentConfigurator
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.navidad.AdEventTracker
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The Google Ad Manager (AdX) adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder: for an adapter config of the network it builds the Ad Manager adapter of the unit's
 * format (interstitial, rewarded "video", banner, the banner drawn from a native ad for a
 * "native-banner" config, MREC, native "ixbenia") over the config's placement and provider settings (its
 * payload, as the registry's first-commit factories hand them). The Adx adapters are of
 * the ads.adapter.BaseAdAdapter family, built over the ad services of presentation.AppServices; the
 * factory builds those once from the engine's services (app/inventory/EngineAdServices) with a
 * scheduler on the engine's scope and the main thread.
 */
@Keep
class AdxAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Adx"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

    private val services by lazy { engineAdServices(appServices) }

    private val scheduler get() = services.networkService

    /**
     * The filters the builder makes are of the engine's filter type (filter.AdFilter), which this
     * family's base does not read (app.filter.AdapterFilter), and the waterfall asks them through
     * fetchAd, which this family does not filter: none are handed in.
     */
    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        val placement = adapterConfig.placement["placement"].toString()
        @Suppress("UNCHECKED_CAST") val payload = adapterConfig.getProviderSettings().values as Map<String, Any>
        val requests = AdxRequestBuilder.getInstance(placement)
        val consent = ConsentConfigurator.getInstance(adapterConfig.sdkId)
        val id = adapterConfig.adProviderId
        val sdk = adapterConfig.sdkId
        val on = adapterConfig.adEnabled
        val at = adapterConfig.placement
        val ecpm = adapterConfig.getEcpm()
        val tracker = AdEventTracker(services)
        // Meta via GAM: the config's SDK (sI) is Audience Network, served through Ad Manager; the
        // adapters start its SDK before the Ad Manager load.
        val metaViaGam = sdk.equals("AudienceNetwork", ignoreCase = true)
        return when (adapterName) {
            "interstitial" -> if (metaViaGam) AudienceNetworkInterstitialAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(),
                services, scheduler, tracker, requests, consent, ecpm)
            else AdxInterstitialAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(), services, scheduler, tracker, requests, consent, ecpm)
            "video" -> if (metaViaGam) FacebookRewardedAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(),
                services, scheduler, tracker, requests, consent, ecpm)
            else AdxRewardedAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(), services, scheduler, tracker, requests, consent, ecpm)
            "banner" -> {
                val shortest = adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 1
                val longest = adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 1
                if (metaViaGam) AudienceNetworkBannerAdapter(id, sdk, on, timeout, shortest, longest, at, payload, emptyList<Any>(),
                    services, scheduler, tracker, requests, consent, ecpm)
                else if (adapterConfig.adapterType == AdAdapterType.NATIVE_BANNER) AdxNativeBannerAdapter(id, sdk, on, timeout,
                    shortest, longest, at, payload, emptyList(), services, tracker, requests, consent, ecpm)
                else AdxBannerAdapter(id, sdk, on, timeout, shortest, longest, at, payload, emptyList(), services, scheduler, tracker, requests, consent, ecpm)
            }
            "mrec" -> if (metaViaGam) AudienceNetworkNativeAdapter(ecpm, timeout, id, sdk, emptyList<Any>(), at, payload, tracker, scheduler, services, on)
            else AdxBannerAdapter2(ecpm, timeout, id, sdk, emptyList<Any>(), at, payload, tracker, scheduler, services, on)
            "ixbenia" -> if (metaViaGam) AudienceNetworkRewardedAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(),
                services, scheduler, tracker, requests, consent, ecpm)
            else AdxNativeAdapter(id, sdk, on, timeout, at, payload, emptyList<Any>(), services, scheduler, tracker, requests, consent, ecpm)
            else -> null
        }
    }
}
