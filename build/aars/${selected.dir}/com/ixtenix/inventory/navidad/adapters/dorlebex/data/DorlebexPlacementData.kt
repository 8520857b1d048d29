package com.ixtenix.inventory.navidad.adapters.dorlebex.data

import androidx.annotation.Keep

@Keep
data class DorlebexPlacementData(
    val publisherId: String,
    val securityToken: String
) {
    companion object {
        /**
         * Missing entries become empty strings. A non-String value fails the cast.
         */
        fun fromMap(map: Map<String, Any?>): DorlebexPlacementData {
            return DorlebexPlacementData(
                publisherId = map["publisherId"] as String? ?: "",
                securityToken = map["securityToken"] as String? ?: ""
            )
        }
    }
}
