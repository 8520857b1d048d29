package com.ixtenix.inventory.navidad.adapters.vungle

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import ads.rtb.ImpressionTracker
import app.ads.overlay.AppServices
import app.rtb.RtbAdapterContext
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import vungle.adapter.VungleHbInterstitialAdapter

/**
 * The Vungle header-bidding adapter factory that the engine's registry (app/ads/navidad/
 * AdAdapterFactoryRegistry) names and builds by reflection with the app services and the filter
 * builder. It claims the network's header-bidding renderer adapters: for an "interstitial" adapter
 * config it builds the HB interstitial (vungle/adapter), which renders the bid the auction hands
 * it. Other types build nothing (the tree's HB banner and rewarded adapters are on bases no file
 * holds).
 */
@Keep
class VungleHBAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "Vungle"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.HB_RENDERER)

    override fun createAdapter(
        adapterName: String,
        taskExecutor: TaskExecutor,
        adapterConfig: NavidAdConfig.AdapterConfig,
        selectorConfig: NavidAdConfig.SelectorConfig,
        adapterListener: AdapterListener?,
    ): AdAdapter? {
        val filters = filterFactory.buildFilters(adapterConfig, appServices)
        val timeout = adapterConfig.timeout ?: selectorConfig.timeout ?: 0
        return when (adapterName) {
            "interstitial" -> VungleHbInterstitialAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, adapterConfig.placement,
                null, filters, appServices, taskExecutor, AdEventTracker(appServices), adapterConfig.getEcpm(),
                ImpressionTracker(RtbAdapterContext(null, null), taskExecutor),
            )
            else -> null
        }
    }
}
