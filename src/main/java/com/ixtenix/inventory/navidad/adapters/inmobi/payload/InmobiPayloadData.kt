package com.ixtenix.inventory.navidad.adapters.inmobi.payload

import androidx.annotation.Keep

@Keep
data class InmobiPayloadData(
    val isDataSharingAllowed: Boolean
) {
    companion object {
        /** Only a case-insensitive "true" under "aDS" allows data sharing, as for the other networks. */
        fun fromMap(map: Map<*, *>?): InmobiPayloadData =
            InmobiPayloadData(map?.get("aDS").toString().toBoolean())
    }
}
