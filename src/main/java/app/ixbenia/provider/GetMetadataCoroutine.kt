/*
 * Looks up a key's metadata under its mutex on its dispatcher; null if absent.
 */
package app.ixbenia.provider

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun StorageCacheMetadata.get(key: String): Map<String, String>? {
    return withContext(dispatcher) {
        mutex.withLock {
            data[key]
        }
    }
}
