package com.ixtenix.inventory.navidad.adapters.smaato.payload

import androidx.annotation.Keep

@Keep
data class SmaatoPayloadData(
        val isDataSharingAllowed: Boolean
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): SmaatoPayloadData {
            // A missing key stringifies to "null", so only a case-insensitive "true" enables
            // sharing.
            val allow = map["aDS"].toString().toBoolean()
            return SmaatoPayloadData(allow)
        }
    }
}
