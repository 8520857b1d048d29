package com.ixtenix.inventory.navidad.adapters.mobvista.placments

import androidx.annotation.Keep

@Keep
data class MobvistaPayloadData(
    val priceThreshold: Double = 0.0,
    val disableAdaptiveBanners: Boolean = false
) {
    companion object {
        /** Read under the same keys as the Pangle payload: kvtT and dAB. */
        fun fromMap(map: Map<*, *>?): MobvistaPayloadData =
            MobvistaPayloadData(
                priceThreshold = map?.get("kvtT")?.toString()?.toDoubleOrNull() ?: 0.0,
                disableAdaptiveBanners = map?.get("dAB").toString().toBooleanStrictOrNull() ?: false
            )
    }
}
