/*
 * Defines a suspending string cache keyed by name whose entries expose their content through a
 * read call, a last-modified time and string metadata.
 */
package com.ixtenix.felis.core.networking.cache

import java.io.IOException

interface StorageCache {

    @Throws(IOException::class, SecurityException::class)
    suspend fun get(key: String): Entry?

    @Throws(IOException::class, SecurityException::class)
    suspend fun put(
        key: String,
        data: String,
        replace: Boolean = false,
        metaData: Map<String, String>? = null
    )

    /**
     * Takes no key, so it acts on the cache as a whole rather than on a single entry.
     */
    @Throws(IOException::class, SecurityException::class)
    suspend fun remove()

    interface Entry {
        @Throws(IOException::class, SecurityException::class)
        suspend fun read(): String?
        val lastModified: Long
        val metadata: Map<String, String>
    }
}
