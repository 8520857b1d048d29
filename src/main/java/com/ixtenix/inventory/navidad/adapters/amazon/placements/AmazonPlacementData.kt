/*
 * Holds an app key and slot UUID read from a string map, where a missing key yields an empty
 * string rather than failing.
 */
package com.ixtenix.inventory.navidad.adapters.amazon.placements

import androidx.annotation.Keep

@Keep
data class AmazonPlacementData(
    var appKey: String,
    var apsSlotUuid: String
) {
    companion object {
        fun fromMap(map: Map<String, String>): AmazonPlacementData {
            val appKey = map["appKey"] ?: ""
            val apsSlotUuid = map["apsSlotUuid"] ?: ""
            return AmazonPlacementData(appKey, apsSlotUuid)
        }
    }
}
