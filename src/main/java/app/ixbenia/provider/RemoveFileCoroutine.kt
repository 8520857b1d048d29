/*
 * Deletes a key's cached file under the lock from mutex(key); bookkeeping changes only when the
 * delete succeeds.
 */
package app.ixbenia.provider

import com.ixtenix.felis.core.networking.cache.StorageCacheImpl
import kotlinx.coroutines.sync.withLock

/**
 * Extension function to remove a file and its metadata using coroutines
 */
suspend fun StorageCacheImpl.removeFile(key: String) {
    mutex(key).withLock {
        val file = file(key)
        if (file.exists()) {
            // Length is read first because File.length() returns 0 once the file is gone.
            val length = file.length()
            if (file.delete()) {
                evictionMutex.withLock {
                    lruMap.remove(key)
                    totalSize -= length
                }
                storageMetadata.remove(key)
            }
        }
    }
}
