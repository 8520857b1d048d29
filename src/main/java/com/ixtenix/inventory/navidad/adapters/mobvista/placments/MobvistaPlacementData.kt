/*
 * Reads a Mintegral placement's app id, sign, placement and unit id from a config map into four
 * strings; a null map leaves all four empty.
 */
package com.ixtenix.inventory.navidad.adapters.mobvista.placments

import androidx.annotation.Keep

@Keep
data class MobvistaPlacementData(
    val appId: String,
    val sign: String,
    val placement: String,
    val unitId: String
) {
    /**
     * A present value that is not a String throws ClassCastException.
     */
    companion object {
        /** Missing keys give empty strings, as for the Pangle placements. */
        fun fromMap(data: Map<*, *>?): MobvistaPlacementData =
            MobvistaPlacementData(
                appId = data?.get("appId") as String? ?: "",
                sign = data?.get("sign") as String? ?: "",
                placement = data?.get("placement") as String? ?: "",
                unitId = data?.get("unitId") as String? ?: ""
            )
    }
}
