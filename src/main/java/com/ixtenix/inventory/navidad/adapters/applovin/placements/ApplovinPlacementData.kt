package com.ixtenix.inventory.navidad.adapters.applovin.placements

import androidx.annotation.Keep

@Keep
data class ApplovinPlacementData(
    val sdkKey: String,
    val zoneId: String?
) {
    companion object {
        /** A missing SDK key becomes ""; a missing zone stays null (the generic interstitial). */
        fun fromMap(map: Map<String, Any?>): ApplovinPlacementData =
            ApplovinPlacementData(
                sdkKey = map["sdkKey"] as String? ?: "",
                zoneId = map["zoneId"] as String?
            )
    }
}
