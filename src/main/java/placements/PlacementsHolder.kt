package placements

/**
 * A network's key-value targeting params (Bigo's kvt): the price threshold the adapters hand on
 * under "kvtT", 0.0 when the key is missing or not a number.
 */
class PlacementsHolder(kvt: Map<String, *>?) {
    val kvtTotal: Double = kvt?.get("kvtT")?.toString()?.toDoubleOrNull() ?: 0.0

    companion object {
        fun fromMap(map: Map<String, *>?): PlacementsHolder = PlacementsHolder(map)
    }
}
