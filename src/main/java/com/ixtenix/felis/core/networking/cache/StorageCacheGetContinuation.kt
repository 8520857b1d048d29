/*
 * Reads one cache entry while holding the mutex for its hashed key, returning null when no file
 * exists for that key.
 */
package com.ixtenix.felis.core.networking.cache

import app.ixbenia.provider.get
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun StorageCacheImpl.getEntry(key: String): StorageCacheImpl.Entry? {
    val hashedKey = hash(key)

    return mutex(hashedKey).withLock {
        val file = file(hashedKey)
        if (!file.exists()) {
            return@withLock null
        }
        val lastModified = file.lastModified()

        // Metadata is fetched on its own dispatcher with the lock still held.
        val metadata = withContext(storageMetadata.dispatcher) {
            storageMetadata.get(hashedKey)
        }

        Entry(
            key = key,
            lastModified = lastModified,
            metadata = metadata,
        )
    }
}
