package com.ixtenix.inventory.navidad.adapters.rtb.payloads

import androidx.annotation.Keep

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbRequestImpressionTypes
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.RtbRequest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RtbAdapterPayload(
    @Json(name = "t") val isTestMode: Boolean? = null,
    @Json(name = "rSU") val serverUrl: String? = null,
    @Json(name = "vPs") val hbValidPeriodSeconds: Int? = null,
    @Json(name = "aRT") val adRequestTimeoutSeconds: Int? = null,
    @Json(name = "bCs") var bidders: Map<String, RtbBidderPayload>? = null,
    @Json(name = "kvtT") val priceThreshold: Double? = 0.0,
    @Json(name = "pT") var priceTarget: String? = null,
    @Json(name = "bR") val openRtbRequest: RtbRequest? = null,
    @Json(name = "omE") val isOmEnabled: Boolean? = null,
    @Json(name = "aDS") var isDataSharingAllowed: Boolean? = null,
    @Json(name = "cR") val contentRating: Map<String, List<Int>>? = null,
    @Json(name = "cRD") val contentRatingDefault: String? = null,
    @Json(name = "iTs") val requestImpressionTypes: List<RtbRequestImpressionTypes>? = null,
    @Json(name = "rV") val rendererVersion: String? = null,
    @Json(name = "dAB") val disableAdaptiveBannerAdSize: Boolean? = null
) {

    fun toMap(): Map<String, Any> {
        // Null values are filtered out so the result can be typed Map<String, Any>. priceThreshold
        // defaults to 0.0, so it is kept unless explicitly set to null.
        return mapOf<String, Any?>(
            "vPs" to hbValidPeriodSeconds,
            "rSU" to serverUrl,
            "bCs" to bidders,
            "bR" to openRtbRequest,
            "omE" to isOmEnabled,
            "iTs" to requestImpressionTypes,
            "pT" to priceTarget,
            "kvtT" to priceThreshold,
            "aRT" to adRequestTimeoutSeconds,
            "aDS" to isDataSharingAllowed,
            "cR" to contentRating,
            "cRD" to contentRatingDefault,
            "t" to isTestMode,
            "rV" to rendererVersion,
            "dAB" to disableAdaptiveBannerAdSize
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
    }
}
