package com.ixtenix.inventory.navidad.o7.config

import com.squareup.moshi.JsonClass

/**
 * One ad unit entry of the inventory config ("aUs"); its API name is matched against AdUnits. Its
 * selectors, by id, list the adapters each one runs (ResultHandlerAction and AdInfoEventBuilder
 * read a unit's adSelectors and a selector's adAdapters).
 */
@JsonClass(generateAdapter = true)
data class AdUnit(
    val apiName: String? = null,
    val adSelectors: Map<String, AdSelectorConfig> = emptyMap(),
) {
    /** One selector of the unit: its adapters, in config order. */
    @JsonClass(generateAdapter = true)
    data class AdSelectorConfig(val adAdapters: List<AdAdapterConfig> = emptyList())
}
