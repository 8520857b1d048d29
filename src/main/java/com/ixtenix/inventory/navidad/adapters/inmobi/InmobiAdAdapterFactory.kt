package com.ixtenix.inventory.navidad.adapters.inmobi

import androidx.annotation.Keep
import ads.adapter.AbstractAdapterFactory
import ads.adapter.AdFilterBuilder
import ads.adapter.AdapterListener
import ads.callbacks2.AdEventTracker
import ads.execution.TaskExecutor
import ads.format.AdRequestType
import app.ads.overlay.AppServices
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import inmobi.ConsentHelper
import inmobi.InMobiSingleton
import inmobi.InmobiInterstitialAdapter

/**
 * The InMobi adapter factory that the engine's registry (app/ads/navidad/AdAdapterFactoryRegistry)
 * names and builds by reflection with the app services and the filter builder: for an
 * "interstitial" adapter config of the network it builds the inmobi/ interstitial over the
 * config's placements (account key and placement), the SDK's one lifecycle holder and the
 * network's one consent helper; other types build nothing (the network's banner and rewarded
 * adapters in the tree are of another adapter version).
 */
@Keep
class InmobiAdAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdFilterBuilder,
) : AbstractAdapterFactory() {

    override val adNetworkId: String
        get() = "InMobi"

    override val factoryImplementations: Set<AdRequestType> = setOf(AdRequestType.DEFAULT)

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
            "interstitial" -> InmobiInterstitialAdapter(
                adapterConfig.adProviderId, adapterConfig.sdkId, adapterConfig.adEnabled, timeout, filters,
                appServices, taskExecutor, AdEventTracker(appServices), adapterConfig.placement, emptyMap(),
                InMobiSingleton.getInstance(), ConsentHelper.getInstance(adapterConfig.sdkId), adapterConfig.getEcpm(),
            )
            else -> null
        }
    }
}
