/*
 * Holds the RTB adapter configuration under short JSON keys, which Moshi reads through a generated
 * adapter. fromMap and toMap convert between the payload and a map that uses the same short keys.
 * toMap leaves out null values, and fromMap reads any missing or mistyped entry as null, except
 * priceThreshold, which falls back to 0.0. useTwoStepAuction is declared outside the constructor,
 * and neither map conversion carries it.
 */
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
    /** Whether the DSP bidder (app/ads/adapters/RtbBidder) asks a two-step auction: the config names none, so null. */
    var useTwoStepAuction: Boolean? = null

    companion object {
        /**
         * The payload back from its map form (the keys toMap writes). Numbers may come as any
         * Number; a bidder may come as an RtbBidderPayload or as a map of its properties.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any?>): RtbAdapterPayload = RtbAdapterPayload(
            isTestMode = map["t"] as? Boolean,
            serverUrl = map["rSU"] as? String,
            hbValidPeriodSeconds = (map["vPs"] as? Number)?.toInt(),
            adRequestTimeoutSeconds = (map["aRT"] as? Number)?.toInt(),
            bidders = (map["bCs"] as? Map<*, *>)?.entries?.associate { (key, value) ->
                key.toString() to (value as? RtbBidderPayload ?: (value as? Map<*, *>).let {
                    RtbBidderPayload(it?.get("networkId") as? String, it?.get("rendererIds") as? List<String>,
                        it?.get("interstitialRenderingControlMap") as? Map<String, Any?>)
                })
            },
            priceThreshold = (map["kvtT"] as? Number)?.toDouble() ?: 0.0,
            priceTarget = map["pT"] as? String,
            openRtbRequest = map["bR"] as? RtbRequest,
            isOmEnabled = map["omE"] as? Boolean,
            isDataSharingAllowed = map["aDS"] as? Boolean,
            contentRating = map["cR"] as? Map<String, List<Int>>,
            contentRatingDefault = map["cRD"] as? String,
            requestImpressionTypes = map["iTs"] as? List<RtbRequestImpressionTypes>,
            rendererVersion = map["rV"] as? String,
            disableAdaptiveBannerAdSize = map["dAB"] as? Boolean,
        )
    }

    /**
     * Builds the map with the same keys that fromMap reads, so fromMap(toMap()) restores every
     * constructor field.
     */
    fun toMap(): Map<String, Any> {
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
