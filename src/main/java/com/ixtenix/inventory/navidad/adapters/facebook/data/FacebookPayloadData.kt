package com.ixtenix.inventory.navidad.adapters.facebook.data

import androidx.annotation.Keep

/** The Audience Network adapter's payload. */
@Keep
data class FacebookPayloadData(
    val priceThreshold: Double = 0.0
) {
    companion object {
        /** The bid floor under kvtT, as for the Amazon, Pangle and Vungle payloads; 0.0 when missing. */
        fun fromMap(map: Map<*, *>?): FacebookPayloadData =
            FacebookPayloadData(map?.get("kvtT")?.toString()?.toDoubleOrNull() ?: 0.0)
    }
}
