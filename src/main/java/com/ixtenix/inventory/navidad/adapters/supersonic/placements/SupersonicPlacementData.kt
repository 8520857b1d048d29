package com.ixtenix.inventory.navidad.adapters.supersonic.placements

import androidx.annotation.Keep

@Keep
data class SupersonicPlacementData(
    val appId: String,
    val instanceId: String
) {
    companion object {
        /** Missing keys give empty strings, as for the Pangle placements. */
        fun fromMap(data: Map<*, *>?): SupersonicPlacementData =
            SupersonicPlacementData(
                appId = data?.get("appId") as String? ?: "",
                instanceId = data?.get("instanceId") as String? ?: ""
            )
    }
}
