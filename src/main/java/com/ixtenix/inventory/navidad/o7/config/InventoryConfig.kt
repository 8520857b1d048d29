package com.ixtenix.inventory.navidad.o7.config

import ads.format.AdRequestType
import com.ixtenix.inventory.api.core.AdUnits
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The inventory config as the backend sends it and the persistence service caches it: the
 * mediation version it was made for and the mediation settings.
 */
@JsonClass(generateAdapter = true)
data class InventoryConfig(
    @Json(name = "nAV")
    var navidadVersion: String? = null,
    @Json(name = "nAC")
    val navidadConfig: NavidadInventoryConfig = NavidadInventoryConfig()
) {
    /**
     * The RTB request switches (app.rtb2.RtbRequestContext). This version's config sends none, so
     * extended formats (MRAID 3, VAST 3 and 4) stay off.
     */
    @Transient
    @JvmField
    val settings: Settings = Settings()

    class Settings(@JvmField val extendedFormatsEnabled: Boolean = false)

    /**
     * The mediation setup of the supported ad units this config lists, by their api names: each
     * unit's selectors by id, each with its adapters (network by ad provider id, request type by
     * factory implementation, filters with their parameters, and the RTB payload).
     */
    fun navidAdConfig(): NavidAdConfig =
        NavidAdConfig(navidadConfig.filterSupportedAdUnits().map { unit ->
            NavidAdConfig.AdUnitConfig(unit.apiName!!, unit.adSelectors.mapValues { (_, selector) ->
                NavidAdConfig.SelectorConfig(selector.adAdapters.map { adapter ->
                    NavidAdConfig.AdapterConfig(adapter.acAdProviderId, AdRequestType.fromName(adapter.acFactoryImplementation),
                        adapter.acFilterList, adapter.customAgeSettings.orEmpty(), adapter.ext,
                        adProviderId = adapter.acSDKId, placementId = adapter.acPlacements?.values?.firstOrNull(),
                        bidderTimeoutMs = adapter.adapterLoadTimeout?.inWholeMilliseconds?.toInt(),
                        refreshDelay = adapter.acBannerRefreshTimeout, formatName = adapter.acFactoryImplementation,
                        dataSharingAllowed = adapter.dataSharingAllowed, enabled = adapter.active,
                        adapterType = adapter.acAdapterType, expectedCpm = adapter.expectedCPM,
                        placement = adapter.acPlacements.orEmpty(), iba = adapter.acIba, priceTarget = adapter.acPriceTarget)
                })
            })
        })

    /** The setup of [adUnits], if this config lists it. */
    operator fun get(adUnits: AdUnits): NavidAdConfig.AdUnitConfig? =
        navidAdConfig().adUnits.firstOrNull { it.name == adUnits.id }
}
