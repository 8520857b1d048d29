package com.ixtenix.inventory.navidad.adapters.smaato.placements

import androidx.annotation.Keep

@Keep
class SmaatoPlacementData(val publisherId: String = "", val placement: String) {
    companion object {
        fun fromMap(map: Map<String, Any?>): SmaatoPlacementData {
            // Missing or null keys become empty strings; a present non-String value throws
            // ClassCastException.
            return SmaatoPlacementData(map["publisherId"] as String? ?: "", map["placement"] as String? ?: "")
        }
    }
}
