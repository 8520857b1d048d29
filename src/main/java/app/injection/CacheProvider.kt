/*
 * Dagger factory that builds a new StorageCache on each call, from a cache directory, storage
 * metadata and a coroutine scope. DoubleCheck.lazy wraps the directory provider, so the directory
 * is fetched only when the cache first reads it, and then only once for that cache.
 */
package app.injection

import app.ixbenia.provider.StorageCacheMetadata as StorageMetadata
import com.ixtenix.felis.core.networking.cache.StorageCache
import com.ixtenix.felis.core.networking.cache.StorageCacheImpl as NetworkCache
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import java.io.File

class CacheProvider(
    private val dirProvider: Provider<@JvmSuppressWildcards File>,
    private val storageMetadataProvider: Provider<StorageMetadata>,
    private val scopeProvider: Provider<@JvmSuppressWildcards CoroutineScope>
) : Factory<@JvmSuppressWildcards StorageCache> {

    override fun get(): StorageCache {
        return NetworkCache(
            DoubleCheck.lazy(dirProvider),
            storageMetadataProvider.get(),
            scopeProvider.get()
        )
    }
}
