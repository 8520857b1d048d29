/*
 * Cache contract: typed entries keyed by string, with creation time and metadata.
 */
package app.ixbenia.provider

interface KeyValueCache {
    fun <T> put(key: String, entry: Entry<T>)
    fun <T> get(key: String): Entry<T>?

    data class Entry<T>(val data: T, val createdTime: Long, val metadata: Map<String, String>? = null)
}
