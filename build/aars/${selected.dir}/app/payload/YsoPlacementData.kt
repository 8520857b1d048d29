package app.payload

data class YsoPlacementData(val key: String = "") {
    companion object {
        /**
         * A missing or null "placement" gives ""; a non-String value throws ClassCastException.
         */
        fun fromMap(placements: Map<String, Any?>): YsoPlacementData = YsoPlacementData(
            placements["placement"] as String? ?: ""
        )
    }
}
