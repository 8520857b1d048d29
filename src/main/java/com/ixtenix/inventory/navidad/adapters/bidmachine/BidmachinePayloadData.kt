package com.ixtenix.inventory.navidad.adapters.bidmachine

import androidx.annotation.Keep

@Keep
data class BidmachinePayloadData(
    val priceThreshold: Double = 0.0
) {
    companion object {
        /** The bid floor under kvtT, as for the Amazon and Pangle payloads; 0.0 when missing. */
        fun fromMap(map: Map<*, *>?): BidmachinePayloadData =
            BidmachinePayloadData(map?.get("kvtT")?.toString()?.toDoubleOrNull() ?: 0.0)
    }
}
