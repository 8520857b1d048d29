/*
 * Reads a cache entry's file as text while holding the mutex for its key and returns null when no
 * file exists for that key.
 */
package com.ixtenix.felis.core.networking.cache

import java.io.FileInputStream
import kotlinx.coroutines.sync.withLock
import util.readStream

internal suspend fun StorageCacheImpl.readEntry(entry: StorageCacheImpl.EntryImpl): String? {
    val hash = entry.key
    mutex(hash).withLock {
        val file = file(hash)
        if (file.exists()) {
            return FileInputStream(file).readStream { it.reader().readText() }
        }
    }
    return null
}
