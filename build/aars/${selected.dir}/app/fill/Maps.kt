package app.fill

fun <K, V> Map<K, V>.mergeReduce(
    other: Map<K, V>,
    reduce: (firstValue: V, secondValue: V) -> V? = { firstValue, _ -> firstValue },
): LinkedHashMap<K, V?> =
    LinkedHashMap<K, V?>(size + other.size).also {
        it.putAll(this)
        for ((key, value) in other) {
            val prevValue = it[key]
            // reduce gets (other's value, this map's value). A null result keeps other's value.
            val value = prevValue?.let { reduce(value, it) } ?: value

            it[key] = value
        }
    }
