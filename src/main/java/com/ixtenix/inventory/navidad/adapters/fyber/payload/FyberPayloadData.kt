package com.ixtenix.inventory.navidad.adapters.fyber.payload

import androidx.annotation.Keep

@Keep
data class FyberPayloadData(
    val isDataSharingAllowed: Boolean
) {
    companion object {
        /** Only a case-insensitive "true" under "aDS" allows data sharing, as for the other networks. */
        fun fromMap(map: Map<String, Any?>): FyberPayloadData =
            FyberPayloadData(map["aDS"].toString().toBoolean())
    }
}
