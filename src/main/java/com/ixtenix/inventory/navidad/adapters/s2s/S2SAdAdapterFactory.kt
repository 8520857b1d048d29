package com.ixtenix.inventory.navidad.adapters.s2s

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.adapters.S2SBannerAdapter
import ads.adapters.S2SInterstitialAdapter
import ads.adapters.S2SRewardedAdapter
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.navidad.AdEventTracker
import app.ads.overlay.AppServices
import app.inventory.engineAdServices
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * The server-to-server (S2S) Google adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder, on the AdX factory's pattern: for an "interstitial", "video" or "banner" adapter config of
 * the network (S2S, request type S2S) it builds the S2S adapter of that format (ads/adapters/S2S*) over the
 * config's Ad Manager placement and its RTB payload ("ext": the OpenRTB request the bid is made
 * with), over the same ad services (app/inventory/EngineAdServices). No filters are handed in, as
 * for AdX.
 */
@Keep
class S2SAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "S2S"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.S2S)

    private val services by lazy { engineAdServices(appServices) }

    private val scheduler get() = services.networkService

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        return when (adapterName) {
            "interstitial" -> S2SInterstitialAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                adapterConfig.payload ?: RtbAdapterPayload(), arrayListOf(), services, scheduler, AdEventTracker(services),
                adapterConfig.getEcpm(), adapterConfig.bidPrice,
            )
            "video" -> S2SRewardedAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                adapterConfig.payload ?: RtbAdapterPayload(), arrayListOf(), services, scheduler, AdEventTracker(services),
                adapterConfig.getEcpm(), adapterConfig.bidPrice,
            )
            "banner" -> S2SBannerAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout,
                adapterConfig.refreshInterval ?: selectorConfig.refreshInterval ?: 1,
                adapterConfig.refreshLimit ?: selectorConfig.refreshLimit ?: 1, adapterConfig.placement,
                adapterConfig.payload, arrayListOf(), services, scheduler, AdEventTracker(services),
                adapterConfig.getEcpm(), adapterConfig.bidPrice,
            )
            else -> null
        }
    }
}
