package com.ixtenix.inventory.navidad.adapters.s2s

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude

/**
 * The AdX server-to-server parameters of one S2S request (ads/adapters/S2S*Adapter): S2SRequest
 * writes them (public fields, through app.json.JsonMapper) under the impression extension's
 * "adx_s2s" key. The consent flags the adapters leave null stay out of the request. The adapters
 * pass "" for [id] and null for [extra], which no caller names.
 */
@Keep
@JsonInclude(JsonInclude.Include.NON_NULL)
class S2SGoogleAdParameters(
    @JvmField val id: String = "",
    @JvmField val isBidding: Boolean?,
    @JvmField val bidPrice: Double?,
    @JvmField val query: String,
    @JvmField val placement: String,
    @JvmField val adSize: String,
    @JvmField val extra: String? = null,
    @JvmField val nonGdprConsent: Boolean?,
    @JvmField val consentGiven: Boolean?,
    @JvmField val gdprConsent: Boolean?,
    @JvmField val trackingAllowed: Boolean?,
    @JvmField val ccpaConsent: Boolean?,
    @JvmField val floorPrice: Double?,
    @JvmField val priceTarget: String?,
    @JvmField val contentMap: String?,
)
