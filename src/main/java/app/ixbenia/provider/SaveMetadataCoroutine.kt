/*
 * Stores or clears a key's metadata under the mutex on the dispatcher, then rewrites the whole
 * metadata file.
 */
package app.ixbenia.provider

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Extension function to save metadata using coroutines
 */
suspend fun StorageCacheMetadata.save(values: Map<String, String>?, key: String) {
    withContext(dispatcher) {
        mutex.withLock {
            // Clearing an absent key changes nothing, so the file write is skipped.
            if (values == null && !data.containsKey(key)) {
                return@withContext
            }

            if (values != null) {
                data[key] = values
            } else {
                data.remove(key)
            }

            save()
        }
    }
}
