package app.ixbenia.provider

import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Extension function to remove metadata using coroutines
 */
suspend fun StorageCacheMetadata.remove(key: String) {
    withContext(dispatcher) {
        mutex.withLock {
            data.remove(key)
            // Rewrites the whole file even if the key was absent.
            save()
        }
    }
}
