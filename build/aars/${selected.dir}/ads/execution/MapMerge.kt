package ads.execution

/**
 * Keys in both maps get reduce(value from other, value from this); by default other's value wins.
 */
fun <K, V> Map<K, V>.mergeReduce(other: Map<K, V>, reduce: (V, V) -> V = { newValue, _ -> newValue }): Map<K, V> {
    return LinkedHashMap<K, V>(size + other.size).also { merged ->
        merged.putAll(this)
        other.forEach { entry ->
            merged[entry.key] = entry.value.let { currentValue ->
                merged[entry.key]?.let { mergeValue ->
                    reduce(currentValue, mergeValue)
                }
            } ?: entry.value
        }
    }
}
