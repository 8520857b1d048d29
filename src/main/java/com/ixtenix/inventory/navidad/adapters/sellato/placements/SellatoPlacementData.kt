package com.ixtenix.inventory.navidad.adapters.sellato.placements

import androidx.annotation.Keep

@Keep
data class SellatoPlacementData(
    val appId: String,
    val placement: String,
    val initTimeoutMillis: Long
) {
    companion object {
        /**
         * Default of 8 seconds, used when "t" cannot be read.
         */
        private const val initTimeoutMillis = 8_000L

        /**
         * A missing appId or placement becomes an empty string instead of failing.
         */
        fun fromMap(map: Map<String, String>): SellatoPlacementData {
            val appId = map["appId"] ?: ""
            val placementId = map["placement"] ?: ""
            // falls back to the default timeout when "t" is missing or not a number
            val initTimeoutMillis = map["t"]?.toLongOrNull() ?: initTimeoutMillis
            return SellatoPlacementData(appId, placementId, initTimeoutMillis)
        }
    }
}
