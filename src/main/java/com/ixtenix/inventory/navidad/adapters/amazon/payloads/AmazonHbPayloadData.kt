/*
 * Builds a price threshold from a loosely typed map, using 0.0 when the "kvtT" entry is missing or
 * not numeric.
 */
package com.ixtenix.inventory.navidad.adapters.amazon.payloads

import androidx.annotation.Keep

@Keep
data class AmazonHbPayloadData(val priceThreshold: Double) {

    companion object {

        fun fromMap(data: Map<String, Any?>): AmazonHbPayloadData {
            return AmazonHbPayloadData(
                priceThreshold = data["kvtT"].toString().toDoubleOrNull() ?: 0.0
            )
        }
    }
}
