package app.payload

data class YsoPayloadData(
    val key: String = "",
    val priceThreshold: Double = 0.0,
) {
    companion object {

        /**
         * A missing or null "placement" becomes the text "null"; a non-numeric or missing "kvtT"
         * gives 0.0.
         */
        fun fromMap(placements: Map<String, Any?>): YsoPayloadData = YsoPayloadData(
            placements["placement"].toString(),
            placements["kvtT"].toString().toDoubleOrNull() ?: 0.0
        )
    }
}
