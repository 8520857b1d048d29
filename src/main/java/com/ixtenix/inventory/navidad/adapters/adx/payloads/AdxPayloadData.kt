/*
 * Parses AdX settings from a loosely typed map keyed by short codes, falling back to defaults when
 * a value is missing or unparseable.
 */
package com.ixtenix.inventory.navidad.adapters.adx.payloads

import androidx.annotation.Keep

@Keep
data class AdxPayloadData(
    val priceThresholdForAdAdapter: Double,
    val priceTarget: String?,
    val isDataSharingAllowed: Boolean,
    val contentRating: Map<String, List<Int>>?,
    val defaultContentRating: String? = null,
    val disableAdaptiveBanners: Boolean? = false
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): AdxPayloadData {
            // For example, "1.5" gives 1.5, while an absent key or "abc" gives 0.0.
            val priceThreshold = map["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0
            val priceTarget = map["pT"]?.toString()
            // A missing key turns into the text "null", which strict parsing rejects, so only
            // exact "true" or "false" counts and anything else gives false.
            val isDataSharingAllowed = map["aDS"].toString().toBooleanStrictOrNull() ?: false
            val defaultContentRating = map["cRD"]?.toString()
            val cR = map["cR"] as? Map<String, Any?>
            // Entries whose value is not a list are skipped
            val contentRatingMap = cR?.mapNotNull {
                (it.value as? List<Int>)?.let { list -> it.key to list }
            }?.toMap()
            // Unlike the constructor default, a missing or non-boolean value gives null here, not
            // false.
            val disableAdaptiveBanners = map["dAB"].toString().toBooleanStrictOrNull()
            return AdxPayloadData(
                priceThreshold,
                priceTarget,
                isDataSharingAllowed,
                contentRatingMap,
                defaultContentRating,
                disableAdaptiveBanners
            )
        }
    }
}
