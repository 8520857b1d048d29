/*
 * Dagger factory that builds a CacheEntryImpl from a lazily resolved directory, the storage
 * metadata and a coroutine scope.
 */
package app.service

import java.io.File
import app.ixbenia.provider.StorageCacheMetadata
import app.ixbenia.provider.SchedulerProvider
import com.ixtenix.felis.core.networking.cache.CacheEntryImpl
import kotlinx.coroutines.CoroutineScope

class StorageCacheProvider(private val fileProvider: javax.inject.Provider<File>,
                           private val storageMetadataProvider: SchedulerProvider,
                           private val scopeProvider: CoroutineScopeProvider) :
    dagger.internal.Factory<CacheEntryImpl> {

    override fun get(): CacheEntryImpl {
        // DoubleCheck.lazy defers the file provider until first use and then reuses that one File,
        // so the directory is not resolved or created here.
        val dir = dagger.internal.DoubleCheck.lazy(fileProvider)
        // Both factories are untyped, so their results are cast; a wrong type throws
        // ClassCastException.
        val storageMetadata = storageMetadataProvider.get() as StorageCacheMetadata
        val scope = scopeProvider.get() as CoroutineScope
        return CacheEntryImpl(dir, storageMetadata, scope)
    }
}
