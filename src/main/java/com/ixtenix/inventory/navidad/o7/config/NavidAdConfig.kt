package com.ixtenix.inventory.navidad.o7.config

import kotlin.time.Duration

/**
 * The mediation setup of the ad units (InventoryConfig.navidAdConfig): per unit its name (the unit's
 * systemName), its selectors by id, and the delay before a delayed selection starts.
 */
class NavidAdConfig(val adUnits: List<AdUnitConfig>) {

    class AdUnitConfig(
        val name: String,
        val selectors: Map<String, SelectorConfig> = emptyMap(),
        val loadDelay: Duration? = null,
    )

    /** One selector's placements and sources (AdSourceFactory builds them from it). */
    class SelectorConfig
}
