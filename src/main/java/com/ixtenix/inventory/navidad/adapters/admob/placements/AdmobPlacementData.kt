package com.ixtenix.inventory.navidad.adapters.admob.placements

import androidx.annotation.Keep

@Keep
data class AdmobPlacementData(
    val hybrid: Boolean = false,
    val placement: String,
    /** The request agent the header-bidding adapters send with their query-info signals; null when the unit has none. */
    val requestAgent: String? = null,
) {

    companion object {

        /**
         * Only the value 1 makes hybrid true. A missing placement becomes the literal string
         * "null".
         */
        fun fromMap(map: Map<String, String>) = AdmobPlacementData(
            hybrid = map["hybrid"]?.toIntOrNull() == 1,
            placement = map["placement"].toString(),
            requestAgent = map["requestAgent"],
        )
    }
}
