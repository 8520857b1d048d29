package com.ixtenix.inventory.navidad.o7.config

import ads.types.AdType
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Collections
import kotlin.time.Duration

/**
 * Holds configs for external ad adapters.
 */
@JsonClass(generateAdapter = true)
public data class AdAdapterConfig(

    /**
     * aPI, ad provider id.
     */
    @Json(name = "aPI") public val acAdProviderId: String = "",

    /**
     * BRFIS, banner refresh timeout.
     */
    @Json(name = "bRFIS") public val acBannerRefreshTimeout: Duration? = null,

    /**
     * BRIS, banner reload timeout.
     */
    @Json(name = "bRIS") public val acBannerReloadTimeout: Duration? = null,

    /**
     * ALTS, adapter load timeout.
     */
    @Json(name = "aLTS") public val adapterLoadTimeout: Duration? = null,

    /**
     * ASTS, adapter show timeout.
     */
    @Json(name = "aSTS") public val adapterShowTimeout: Duration? = null,

    /**
     * RTB extension entry.
     * See [RtbAdapterPayload].
     */
    @Json(name = "ext") public val ext: RtbAdapterPayload?,

    /**
     * FI, factoryImplementation
     */
    @Json(name = "fI") public val acFactoryImplementation: String = "",

    /**
     * fLs, filter list.
     * By default empty
     */
    @Json(name = "fLs") public var acFilterList: List<String> = mutableListOf(),

    @Json(name = "fLPs") public val customAgeSettings: Map<String, Map<String, String>>? = null,

    /**
     * IBA, acIba.
     */
    @Json(name = "iBA") public val acIba: Boolean = false,

    /**
     * p, adapter placements.
     */
    @Json(name = "p") public val acPlacements: Map<String, String>? = Collections.emptyMap(),

    /**
     * pT, priceTarget.
     */
    @Json(name = "pT") public val acPriceTarget: String? = null,

    /**
     * cCT, creative content type.
     */
    @Json(name = "cCT") public val creativeContentType: String? = null,

    /**
     * sI, SDK id.
     */
    @Json(name = "sI") public val acSDKId: String = "",

    /**
     * When true, adapters data can be shared.
     */
    @Json(name = "aDS") public val dataSharingAllowed: Boolean = false,

    /**
     * aT, adapter type.
     */
    @Json(name = "aT") public val acAdapterType: AdAdapterType? = null,

    /**
     * s, score.
     */
    @Json(name = "s") public val score: Double? = null,

    /**
     * eC, expected CPM.
     */
    @Json(name = "eC") public val expectedCPM: Double? = null,

    /**
     * tMAF, adapter tailMediationAdjustmentFactor.
     */
    @Json(name = "tMAF") public var tailMediationAdjustmentFactor: Double? = null,

    /**
     * Whether this adapter is active.
     */
    @Json(name = "active") public var active: Boolean = true,

    /**
     * AEIS, adExpiryIntervalSeconds
     */
    @Json(name = "aEIS") public var adExpiryIntervalSeconds: Int?,

    /**
     * aF, adjustmentFactor
     */
    @Json(name = "aF") public var adjustmentFactor: Double? = null,
) {
    /**
     * Ad formats that have an entry in [acPlacements].
     * Initialized lazily.
     */
    public val capabilities: List<AdType> by lazy {
        // Keys must equal an AdType enum name exactly, case included. Other keys are ignored, and
        // null placements give an empty list. The result follows AdType declaration order, not map
        // order. For example, keys "BANNER" and "foo" give [BANNER]. It is computed once, on first
        // read.
        AdType.values().filter { type -> acPlacements?.containsKey(type.name) == true }
    }

    /**
     * Placements of this adapter, empty when none are set.
     * Initialized lazily.
     */
    public val fallback: Map<String, String> by lazy {
        // Null placements become an empty map, so readers need no null check. This is evaluated
        // once, on first access, and holds the same map as acPlacements rather than a copy of it.
        acPlacements.orEmpty()
    }
}
