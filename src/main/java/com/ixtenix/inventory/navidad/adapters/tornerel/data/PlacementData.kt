package com.ixtenix.inventory.navidad.adapters.tornerel.data

import androidx.annotation.Keep

/** A TorneRel ad unit's placement: the network's app id and placement id. */
@Keep
data class PlacementData(
    val appId: String,
    val placementId: String,
) {
    companion object {
        /** Missing entries become empty strings; a non-String value fails the cast. */
        fun fromMap(map: Map<String, Any?>): PlacementData = PlacementData(
            appId = map["appId"] as String? ?: "",
            placementId = map["placementId"] as String? ?: "",
        )
    }
}
