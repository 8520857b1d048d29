package app.pangle

data class PanglePayloadData(val priceThreshold: Double = 0.0, val disableAdaptiveBanners: Boolean = false) {
    companion object {
        fun fromMap(map: Map<*, *>): PanglePayloadData {
            // Missing or unparsable entries fall back to the constructor defaults.
            return PanglePayloadData(
                priceThreshold = map["kvtT"]?.toString()?.toDoubleOrNull() ?: 0.0,
                disableAdaptiveBanners = (map["dAB"].toString().toBooleanStrictOrNull() ?: false)
            )
        }
    }
}
