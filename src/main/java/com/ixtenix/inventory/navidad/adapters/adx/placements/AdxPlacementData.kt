package com.ixtenix.inventory.navidad.adapters.adx.placements

import androidx.annotation.Keep

@Keep
data class AdxPlacementData(
    val placement: String,
    val hybrid: Boolean = false,
    /** The game-wall tile's icon (AdX interstitial as a tile): its URL and name; null when the unit has none. */
    val iconUrl: String? = null,
    val iconName: String? = null,
) {
    companion object {
        fun fromMap(map: Map<String, String>): AdxPlacementData {
            // Only a value of 1 marks the placement as hybrid
            val hybrid = map["hybrid"]?.toIntOrNull() == 1
            val placement = map["placement"]
            // A missing key gives the literal string "null" rather than failing.
            return AdxPlacementData(placement.toString(), hybrid, map["iconUrl"], map["iconName"])
        }
    }
}
