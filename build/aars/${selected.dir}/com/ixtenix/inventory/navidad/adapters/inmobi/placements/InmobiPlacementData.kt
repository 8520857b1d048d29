package com.ixtenix.inventory.navidad.adapters.inmobi.placements

import androidx.annotation.Keep

@Keep
data class InmobiPlacementData(
    val placement: Long,
    val key: String
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): InmobiPlacementData {
            // A missing or non-numeric placement such as "abc" becomes 0, and a missing key
            // becomes "". A non-String value fails the cast.
            return InmobiPlacementData(
                placement = (map["placement"] as String?)?.toLongOrNull() ?: 0,
                key = map["key"] as String? ?: ""
            )
        }
    }
}
