package com.ixtenix.inventory.navidad.o7.config

import com.ixtenix.inventory.navidad.core.display.AdDisplayStrategies
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * The mediation setup of the ad units (InventoryConfig.navidAdConfig): per unit its name (the unit's
 * systemName), its selectors by id, and the delay before a delayed selection starts.
 */
class NavidAdConfig(val adUnits: List<AdUnitConfig>) {

    /** A selector's and an adapter's config under the names the factories over factory.BaseAdapterFactory read them. */
    typealias AdSelectorConfig = SelectorConfig
    typealias AdAdapterConfig = AdapterConfig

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
        /** The selector's defaults the provider-wrapping factory (ads/adapters/NavidAdapterFactory) falls back to: its timeout in seconds; the config carries no refresh interval or limit. */
        val timeout: Int? get() = bidderTimeoutMs.takeIf { it > 0 }?.let { it / 1000 }
        val refreshInterval: Int? get() = null
        val refreshLimit: Int? get() = null

        /** The defaults the RTB factory (app/ads/rtb/NavidAdAdapterFactory) reads: the priority above, and no banner size (the config carries none). */
        @JvmField val defaultPriority: Int = priority
        @JvmField val defaultWidth: Int = 0
        @JvmField val defaultHeight: Int = 0

        /** The defaults the Amazon HB factory (navidad adapters/amazon) reads: the timeout above and the refresh interval, 0 where unset. */
        val defaultTimeout: Int get() = timeout ?: 0
        val defaultRefresh: Int get() = refreshInterval ?: 0

        /** The defaults the factories over factory.BaseAdapterFactory read (the adapters' base takes them as seconds): the timeout and refresh above, no URL timeout; Supersonic's weight and frequency cap are its banner's refresh and timeout. */
        val timeoutMillis: Int get() = defaultTimeout
        val refreshTimeoutMillis: Int get() = defaultRefresh
        val urlTimeoutMillis: Int get() = 0
        val defaultWeight: Int get() = defaultRefresh
        val defaultFrequencyCap: Int get() = defaultTimeout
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
        @JvmField val adProviderId: String = "",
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
        /** The network's placements ("p") and the adapter's IBA flag ("iBA") and price target ("pT"). */
        @JvmField val placement: Map<String, String> = emptyMap(),
        @JvmField val iba: Boolean = false,
        @JvmField val priceTarget: String? = null,
    ) {
        fun getRefreshDelaySecs(): Double = refreshDelay?.toDouble(DurationUnit.SECONDS) ?: 0.0

        // What the RTB factory (app/ads/rtb/NavidAdAdapterFactory) reads, under its names: the
        // factory implementation's name (fI) as [formatName], data sharing (aDS), the adapter's
        // active flag as [enabled], its type (aT), the SDK id as [unitId], the floor price above, and
        // the expected CPM (eC) as the bid floor the adapter is built with. The config carries no banner
        // size, bid price or test mode. [priorityOverride] goes to the full-screen RTB adapters' base
        // as its load time limit in seconds (the wait of a selection's provider): the priority, else the
        // adapter's load timeout (aLTS).
        @JvmField val unitId: String? = adProviderId.ifEmpty { null }
        @JvmField val priorityOverride: Int? = priority ?: bidderTimeoutMs?.let { it / 1000 }

        // What the provider-wrapping factory (ads/adapters/NavidAdapterFactory) reads: the ad store's
        // factory is keyed by the SDK id (sI, else the provider id) and the factory implementation
        // (fI); it is built with the placements, the provider parameters and the IBA flag; the
        // adapter's timeout (aLTS) in seconds, the banner refresh delay, the expected CPM as its
        // eCPM. The config carries no refresh limit.
        val sdkId: String get() = adProviderId.ifEmpty { name }
        val implementationId: String get() = formatName ?: type?.name.orEmpty()
        val adEnabled: Boolean get() = iba
        val timeout: Int? get() = bidderTimeoutMs?.let { it / 1000 }
        val refreshInterval: Int? get() = refreshDelay?.inWholeSeconds?.toInt()
        val refreshLimit: Int? get() = null
        val isDataSharingAllowed: Boolean get() = dataSharingAllowed
        val adAdapterType: AdAdapterType? get() = adapterType
        fun getEcpm(): Double = getBidFloor()

        // The provider's settings start from the "ext" payload in its map form (the price target and
        // data sharing are payload keys): the in-house DSP's providers read their RTB server and bidders there.
        private val providerSettings = ProviderSettings().apply { payload?.let { values.putAll(it.toMap()) } }
        fun getProviderSettings(): ProviderSettings = providerSettings
        /** What the network's provider is built with: the "ext" payload and the settings the factory set on it. */
        fun getProviderParameters(): Map<String, Any?> = HashMap(providerSettings.values)
        @JvmField val widthOverride: Int? = null
        @JvmField val heightOverride: Int? = null
        @JvmField val bidPrice: Double? = null
        @JvmField val testMode: Boolean = false
        fun getBidFloor(): Double = expectedCpm ?: 0.0

        // What the Amazon HB factory (navidad adapters/amazon) reads under its names: the active
        // flag, the "ext" payload in its map form (its kvtT price threshold), the banner width,
        // the expected CPM as the floor and the eCPM, the factory implementation's name and aT.
        val isEnabled: Boolean get() = enabled
        val ext: Map<String, Any> get() = payload?.toMap().orEmpty()
        val width: Int? get() = widthOverride
        fun ecpmFloor(): Double = getBidFloor()
        @get:JvmName("getExpectedEcpm") val ecpm: Double? get() = expectedCpm
        val typeName: String get() = implementationId
        val adType: AdAdapterType? get() = adapterType

        // What the AdMob HB factory (navidad adapters/admobhb) reads under its names: the IBA flag
        // and the expected CPM as the adapter's price.
        val hybridEnabled: Boolean get() = iba
        val price: Double get() = getEcpm()

        // What the factories over factory.BaseAdapterFactory (Mobvista HB, Supersonic) read under their
        // names: the expected CPM as the floor and the bid price, the load timeout and the banner refresh
        // (their adapters' base takes both as seconds), no URL timeout, header bidding where the factory
        // implementation is an HB one, the ext's price threshold (kvtT), the floor price as the value
        // set after construction, and the refresh and timeout where Supersonic passes a weight and a
        // frequency cap to its banner.
        val floor: Double get() = getBidFloor()
        val timeoutMillis: Int? get() = timeout
        val refreshTimeoutMillis: Int? get() = refreshInterval
        val urlTimeoutMillis: Int? get() = null
        val hbType: Boolean get() = type?.name?.startsWith("HB") == true
        val kvtTotal: Double? get() = ext["kvtT"]?.toString()?.toDoubleOrNull()
        val configValue: Int? get() = floorPrice
        val weight: Int? get() = refreshInterval
        val frequencyCap: Int? get() = timeout
        fun bidPrice(): Double = getEcpm()
    }

    /** The settings the factory hands a network's provider: the price target (pT) and data sharing (aDS). */
    class ProviderSettings {
        val values = HashMap<String, Any?>()
        fun setPriceTarget(priceTarget: String) { values["pT"] = priceTarget }
        fun setDataSharingAllowed(allowed: Boolean) { values["aDS"] = allowed }
    }

    /**
     * A unit's display strategy (app/ads/display/AdDisplayStrategyResolver builds its strategy): the
     * strategy's id, the display's retry delay in seconds and its retry count (0 or less keeps the
     * display's own backoff cap). The units' config carries none, so a display takes this default:
     * best rank, retried after banner.ads.BannerAdController's DEFAULT_RETRY_DELAY_MS (3 s) with
     * its DEFAULT_RETRY_COUNT.
     */
    class DisplayStrategyConfig(
        val strategyName: String? = AdDisplayStrategies.BEST_RANK.id,
        val baseDelayMs: Int = 3,
        val maxRetries: Int = 0,
    )
}
