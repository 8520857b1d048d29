package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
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

    /**
     * One selector's placements and sources (AdSourceFactory builds them from it): the adapters it
     * runs, in config order (adapters.DefaultAdapterRegistry builds them).
     */
    class SelectorConfig(val adapters: List<AdapterConfig> = emptyList())

    /**
     * One adapter of a selector: the ad network [name] and request [type] an AdAdapterFactory is
     * matched on, the filter kinds it runs (by AdapterFilters name) and their parameters
     * (ads.adapter.AdFilterBuilder), and the RTB [payload] its config's "ext" carries.
     */
    class AdapterConfig(
        val name: String,
        val type: ads.format.AdRequestType? = null,
        val filters: List<String> = emptyList(),
        val filterParameters: Map<String, Map<String, String>> = emptyMap(),
        val payload: RtbAdapterPayload? = null,
    )
}
