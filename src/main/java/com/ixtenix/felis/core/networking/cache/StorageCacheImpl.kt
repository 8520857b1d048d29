/*
 * Keeps string values as files in the provided directory, one file per key, named by the Md5Hex
 * hash of the key, with per-entry metadata in storageMetadata under that same hash. A per-key
 * Mutex serializes work on one file, and evictionMutex guards the shared LRU order in lruMap and
 * the byte count in totalSize. Code that needs both always takes the key mutex first and
 * evictionMutex second. Each put launches a background trim in scope that deletes the least
 * recently used entries not marked "keep".
 */
package com.ixtenix.felis.core.networking.cache

import app.ixbenia.provider.StorageCacheMetadata
import app.util4.StreamUtil
import app.ixbenia.provider.get
import app.ixbenia.provider.remove
import app.ixbenia.provider.save
import hash.Md5Hex
import lx.Provider2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class StorageCacheImpl(
    internal val dir: Provider2<File>,
    internal val storageMetadata: StorageCacheMetadata,
    private val scope: CoroutineScope,
    // 20 MB
    private val maxSize: Long = 20971520L,
) : StorageCache {
    private val mutexes = HashMap<String, Mutex>()
    internal val evictionMutex = Mutex()
    /**
     * Built lazily on first access, which also adds every scanned file's length to totalSize, so
     * totalSize is only meaningful once lruMap has been touched.
     */
    internal val lruMap: LinkedHashSet<String> by lazy { populateLRUMap() }
    internal var totalSize: Long = 0

    @Throws(IOException::class, SecurityException::class)
    override suspend fun get(key: String): StorageCache.Entry? {
        val context = scope.coroutineContext
        return withContext(context) {
            val hashedKey = hash(key)
            mutex(hashedKey).withLock {
                val file = file(hashedKey)
                if (!file.exists()) return@withLock null
                // Move the key to the most recently used end
                evictionMutex.withLock {
                    lruMap.remove(file.name)
                    lruMap.add(file.name)
                }
                // The entry carries the hashed key, so read() locks and opens the same file;
                // absent metadata becomes an empty map.
                EntryImpl(hashedKey, file.lastModified(), storageMetadata.get(hashedKey).orEmpty())
            }
        }
    }

    @Throws(IOException::class, SecurityException::class)
    override suspend fun put(key: String, value: String, keep: Boolean, metadata: Map<String, String>?) {
        val context = scope.coroutineContext
        withContext(context) { putFile(key, value, keep, metadata) }
    }

    @Throws(IOException::class, SecurityException::class)
    override suspend fun remove() {
        val context = scope.coroutineContext
        withContext(context) {
            evictionMutex.withLock {
                lruMap.clear()
                totalSize = 0
            }
            // Counters are reset first, then every file in the directory is deleted, including
            // leftover ".temp" files.
            dir.get().listFiles()?.forEach { it.delete() }
        }
    }

    inner class EntryImpl(
        val key: String,
        override val lastModified: Long,
        override val metadata: Map<String, String>,
    ) : StorageCache.Entry {

        @Throws(IOException::class, SecurityException::class)
        override suspend fun read(): String? {
            val context = scope.coroutineContext
            return withContext(context) {
                mutex(key).withLock {
                    file(key).takeIf { it.exists() }?.readText()
                }
            }
        }
    }

    internal fun file(key: String) = File(dir.get(), key)

    private fun tempFile(key: String) = File(dir.get(), "$key.temp")

    internal fun hash(key: String) = Md5Hex.md5Hex(key)

    /**
     * The HashMap is not thread-safe, so the lookup is synchronized; callers using the same hashed
     * key always get the same Mutex.
     */
    internal fun mutex(key: String) = synchronized(this) {
        mutexes.getOrPut(key) { Mutex() }
    }

    private suspend fun putFile(key: String, value: String, keep: Boolean, metadata: Map<String, String>?) {
        val hashedKey = hash(key)
        return mutex(hashedKey).withLock {
            val tempFile = tempFile(hashedKey)
            // Writing to a temp file and then renaming keeps readers holding this key's mutex from
            // seeing partly written content.
            StreamUtil.write(FileOutputStream(tempFile)) { it.write(value.toByteArray()) }
            val file = file(hashedKey)
            // The old file's size is subtracted before it is replaced; overwriting 100 bytes with
            // 150 gives -100 now and +150 after the rename, a net +50.
            evictionMutex.withLock {
                if (lruMap.remove(file.name)) {
                    totalSize -= file.length()
                }
            }

            saveMetadata(hashedKey, keep, metadata)

            if (tempFile.renameTo(file)) {
                evictionMutex.withLock {
                    lruMap.add(file.name)
                    totalSize += file.length()
                }
            } else {
                // On rename failure the just-saved metadata is dropped before the IOException
                // propagates.
                storageMetadata.remove(hashedKey)

                throw IOException("Renaming temp file failed")
            }
        }.also {
            // Because `also` runs after withLock returns, the trim starts without holding this
            // key's mutex; runCatching discards any error it throws.
            scope.launch {
                runCatching { removeStaleCache() }
            }
        }
    }

    private suspend fun saveMetadata(key: String, keep: Boolean, metadata: Map<String, String>?) {
        if (keep) {
            // With keep, caller metadata {etag=x} is saved as {etag=x, keep=true}, which eviction
            // checks for.
            val metadataWithKeep = HashMap<String, String>().apply {
                metadata?.let { putAll(it) }
                put("keep", "true")
            }
            storageMetadata.save(metadataWithKeep, key)
        } else {
            storageMetadata.save(metadata, key)
        }
    }

    private suspend fun removeFile(key: String) {
        val context = scope.coroutineContext
        withContext(context) {
            mutex(key).withLock {
                val file = file(key)
                evictionMutex.withLock {
                    if (lruMap.remove(file.name)) {
                        totalSize -= file.length()
                    }
                }
                file.delete()
                storageMetadata.remove(key)
            }
        }
    }

    private suspend fun removeStaleCache() {
        evictionMutex.withLock {
            // Nothing is evicted unless the total has reached maxSize.
            if (totalSize < maxSize) return

            var reducedSize = totalSize
            val toRemove = ArrayList<String>()

            // Walks from the oldest entry and skips those with "keep". With maxSize at 20 MB and
            // 21 MB stored, removing a 2 MB oldest file leaves 19 MB and ends the loop.
            lruMap.iterator().run {
                while (reducedSize > maxSize && hasNext()) {
                    val keyToRemove = next()
                    val metadata = storageMetadata.get(keyToRemove)

                    if (metadata == null || !metadata.containsKey("keep")) {
                        toRemove.add(keyToRemove)
                        reducedSize -= file(keyToRemove).length()
                    }
                }
            }

            // Only the selection happens under evictionMutex; removeFile later takes the key mutex
            // and then evictionMutex, matching the lock order used in put.
            toRemove
        }.forEach { key ->
            removeFile(key)
        }
    }

    // Oldest files come first so they are evicted first
    private fun populateLRUMap(): LinkedHashSet<String> {
        val keys = LinkedHashSet<String>()
        dir.get().listFiles()
            ?.filter { it.isFile && !it.name.endsWith(".temp") }
            ?.sortedBy { it.lastModified() }
            ?.forEach {
                keys.add(it.name)
                totalSize += it.length()
            }
        return keys
    }
}
