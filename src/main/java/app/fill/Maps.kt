package app.fill

fun <K, V> Map<K, V>.merge(
    map: Map<K, V>,
    remappingFunction: (firstValue: V, secondValue: V) -> V? = { firstValue, _ -> firstValue },
): LinkedHashMap<K, V?> =
    LinkedHashMap<K, V?>(size + map.size).also {
        it.putAll(this)
        for ((key, value) in map) {
            val prevValue = it[key]
            // remappingFunction gets (map's value, this map's value). A null result keeps map's value.
            val value = prevValue?.let { remappingFunction(value, it) } ?: value

            it[key] = value
        }
    }
