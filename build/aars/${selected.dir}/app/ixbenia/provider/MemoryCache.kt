package app.ixbenia.provider

import androidx.collection.LruCache

class MemoryCache : KeyValueCache {
    /**
     * Keeps at most 50 entries, evicting the least recently used.
     */
    val entries = LruCache<String, Any>(50)

    override fun <T> put(key: String, entry: KeyValueCache.Entry<T>) {
        entries.put(key, entry)
    }

    override fun <T> get(key: String): KeyValueCache.Entry<T>? {
        return entries[key] as? KeyValueCache.Entry<T>
    }
}
