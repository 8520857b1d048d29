package com.ixtenix.inventory.navidad.adapters.admob.payloads

import androidx.annotation.Keep

@Keep
data class AdmobPayloadData (
    val adRequestTimeoutSeconds: Int,
    val maxCap: Int,
    val contentRating: Map<String, List<Int>>?,
    val defaultContentRating: String? = null,
    val disableAdaptiveBanners: Boolean? = false,
    val priceThreshold: Double = 0.0,
) {
    companion object {
        /**
         * Missing or unparsable keys fall back to a timeout of 10, a maxCap of 0 and a
         * priceThreshold of 0.0. dAB is null unless it is exactly "true" or "false".
         */
        fun fromMap(map: Map<*, *>): AdmobPayloadData {
            val adRequestTimeoutSeconds: Int = map["adRequestTimeoutSeconds"].toString().toIntOrNull() ?: 10
            val maxCap: Int = map["maxCap"].toString().toIntOrNull() ?: 0
            val contentRatingDefault: String? = map["cRD"]?.toString()
            // Entries whose value is not a List are dropped. Element types are erased at runtime,
            // so the Int items are not checked.
            @Suppress("UNCHECKED_CAST")
            val contentRatingMap: Map<String, List<Int>>? = (map["cR"] as? Map<*, *>)
                ?.entries
                ?.mapNotNull { (key, value) ->
                    (value as? List<Int>)?.let { key to it }
                }
                ?.toMap() as Map<String, List<Int>>?
            val disableAdaptiveBanners: Boolean? = map["dAB"].toString().toBooleanStrictOrNull()
            val priceThreshold : Double = map["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0

            return AdmobPayloadData (
                adRequestTimeoutSeconds,
                maxCap,
                contentRatingMap,
                contentRatingDefault,
                disableAdaptiveBanners,
                priceThreshold,
            )
        }
    }
}
