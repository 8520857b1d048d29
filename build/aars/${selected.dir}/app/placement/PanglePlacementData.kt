package app.placement

/**
 * Configuration data of a single Pangle placement.
 */
internal data class PanglePlacementData(
    val appId: String,
    val placementId: String
) {
    /**
     * Missing keys become empty strings; the placement id is read from key "placement".
     */
    companion object {
        /**
         * Creates PanglePlacementData instance from the given map.
         */
        fun fromMap(data: Map<String, String>) =
            PanglePlacementData(data["appId"].orEmpty(), data["placement"].orEmpty())
    }
}
