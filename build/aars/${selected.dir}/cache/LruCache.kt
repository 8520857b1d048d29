package cache

import java.util.LinkedHashMap

class LruCache<K, V>(initialCapacity: Int = 16, loadFactor: Float = 0.75f) {
    /**
     * Iteration runs from the least to the most recently accessed entry, and a plain get also
     * reorders entries.
     */
    val map: LinkedHashMap<K, V>

    init {
        // accessOrder=true makes it LRU (most-recently-used moves to the end)
        map = LinkedHashMap(initialCapacity, loadFactor, /* accessOrder = */ true)
    }
}
