package com.ixtenix.inventory.navidad.adapters.vungle.data

import androidx.annotation.Keep

@Keep
data class VunglePlacementData(
    val appId: String,
    val placement: String
) {
    companion object {
        /** Missing keys give empty strings, as for the Pangle placements. */
        fun fromMap(data: Map<*, *>?): VunglePlacementData =
            VunglePlacementData(
                appId = data?.get("appId") as String? ?: "",
                placement = data?.get("placement") as String? ?: ""
            )
    }
}
