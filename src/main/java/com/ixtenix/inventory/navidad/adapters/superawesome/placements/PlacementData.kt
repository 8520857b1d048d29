package com.ixtenix.inventory.navidad.adapters.superawesome.placements

import androidx.annotation.Keep

@Keep
data class PlacementData(val id: Int) {
    companion object {
        /**
         * The id must be a String if present; any other type throws ClassCastException rather than
         * becoming 0.
         */
        fun fromMap(map: Map<String, Any?>): PlacementData {
            // The id is stored as a String; a missing or non-numeric value falls back to 0.
            val id = (map["id"] as String?)?.toIntOrNull() ?: 0
            return PlacementData(id)
        }

        /** The SuperAwesome adapters' form: the same parse over the unit's string placements. */
        fun fromPlacements(placements: Map<String, String>): PlacementData = fromMap(placements)
    }
}
