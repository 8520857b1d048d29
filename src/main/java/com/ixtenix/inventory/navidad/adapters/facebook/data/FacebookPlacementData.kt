package com.ixtenix.inventory.navidad.adapters.facebook.data

import androidx.annotation.Keep

/** The Audience Network placement of an adapter config's placements ("placement"); "" when missing. */
@Keep
data class FacebookPlacementData(
    val placement: String
) {
    companion object {
        fun fromMap(map: Map<*, *>?): FacebookPlacementData =
            FacebookPlacementData(map?.get("placement")?.toString() ?: "")
    }
}
