package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlin.time.Duration
import kotlin.time.DurationUnit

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
    class SelectorConfig(
        val adapters: List<AdapterConfig> = emptyList(),
        /** The defaults of the selector's adapters where an adapter's config names none (app/ads/offline/OfflineAdNetwork). */
        @JvmField val bidderTimeoutMs: Int = 0,
        @JvmField val priority: Int = 0,
        @JvmField val floorPrice: Int = 0,
    ) {
        /** The defaults the RTB factory (app/ads/rtb/NavidAdAdapterFactory) reads: the priority above, and no banner size (the config carries none). */
        @JvmField val defaultPriority: Int = priority
        @JvmField val defaultWidth: Int = 0
        @JvmField val defaultHeight: Int = 0
    }

    /**
     * One adapter of a selector: the ad network [name] and request [type] an AdAdapterFactory is
     * matched on, the filter kinds it runs (by AdapterFilters name) and their parameters
     * (ads.adapter.AdFilterBuilder), and the RTB [payload] its config's "ext" carries; the offline
     * network (app/ads/offline/OfflineAdNetwork) reads its SDK's id (sI) as [adProviderId], its placement, refresh, load timeout (aLTS), priority,
     * floor price and refresh delay (bRFIS), each null where the selector's default applies.
     */
    class AdapterConfig(
        @JvmField val name: String,
        val type: ads.format.AdRequestType? = null,
        val filters: List<String> = emptyList(),
        val filterParameters: Map<String, Map<String, String>> = emptyMap(),
        val payload: RtbAdapterPayload? = null,
        @JvmField val adProviderId: String? = null,
        @JvmField val placementId: String? = null,
        @JvmField val refresh: Boolean = false,
        @JvmField val bidderTimeoutMs: Int? = null,
        @JvmField val priority: Int? = null,
        @JvmField val floorPrice: Int? = null,
        private val refreshDelay: Duration? = null,
        @JvmField val formatName: String? = null,
        @JvmField val dataSharingAllowed: Boolean = false,
        @JvmField val enabled: Boolean = true,
        @JvmField val adapterType: AdAdapterType? = null,
        private val expectedCpm: Double? = null,
    ) {
        fun getRefreshDelaySecs(): Double = refreshDelay?.toDouble(DurationUnit.SECONDS) ?: 0.0

        // What the RTB factory (app/ads/rtb/NavidAdAdapterFactory) reads, under its names: the
        // factory implementation's name (fI) as [formatName], data sharing (aDS), the adapter's
        // active flag as [enabled], its type (aT), the SDK id as [unitId], the priority and floor
        // price above, and the expected CPM (eC) as the bid floor the adapter is built with. The
        // config carries no banner size, bid price or test mode.
        @JvmField val unitId: String? = adProviderId
        @JvmField val priorityOverride: Int? = priority
        @JvmField val widthOverride: Int? = null
        @JvmField val heightOverride: Int? = null
        @JvmField val bidPrice: Double? = null
        @JvmField val testMode: Boolean = false
        fun getBidFloor(): Double = expectedCpm ?: 0.0
    }
}
