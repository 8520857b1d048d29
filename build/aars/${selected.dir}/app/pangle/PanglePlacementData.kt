package app.pangle

data class PanglePlacementData(val appId: String, val placementId: String) {
    companion object {
        fun fromMap(data: Map<*, *>): PanglePlacementData {
            // Missing keys give empty strings. A non-String value throws ClassCastException.
            val appId = data["appId"] as String? ?: ""
            val placementId = data["placement"] as String? ?: ""
            return PanglePlacementData(appId, placementId)
        }
    }
}
