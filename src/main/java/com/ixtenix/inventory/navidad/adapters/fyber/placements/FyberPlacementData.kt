/*
 * Reads a Fyber placement's app id and slot id from a config map, both as strings.
 */
package com.ixtenix.inventory.navidad.adapters.fyber.placements

import androidx.annotation.Keep

@Keep
data class FyberPlacementData(
    val appId: String,
    val slotId: String
) {
    /**
     * A present value that is not a String throws ClassCastException.
     */
    companion object {
        /** A missing value becomes "". */
        fun fromMap(map: Map<String, Any?>): FyberPlacementData =
            FyberPlacementData(
                appId = map["appId"] as String? ?: "",
                slotId = map["slotId"] as String? ?: ""
            )
    }
}
