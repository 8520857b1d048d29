package app.util4

/**
 * Iteration order is kept; null values become the string "null".
 */
inline fun <K, V> Map<K, V>.toStringValueMap(): Map<K, String> {
    return mapValues { it.value.toString() }
}
