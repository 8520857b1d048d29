package app.service

import java.io.File
import app.ixbenia.provider.StorageCacheMetadata
import app.ixbenia.provider.SchedulerProvider
import com.ixtenix.felis.core.networking.cache.CacheEntryImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Assembles a CacheEntryImpl from a directory, storage metadata and a coroutine scope.
 */
class StorageCacheProvider(private val fileProvider: m30.a_2<File>,
                           private val storageMetadataProvider: SchedulerProvider,
                           private val scopeProvider: CoroutineScopeProvider) :
    mx.c_2<CacheEntryImpl> {

    override fun get(): CacheEntryImpl {
        val dir = mx.b_2.a(fileProvider)
        // Both casts throw ClassCastException if the supplied objects have a different type.
        val storageMetadata = storageMetadataProvider.get() as StorageCacheMetadata
        val scope = scopeProvider.get() as CoroutineScope
        return CacheEntryImpl(dir, storageMetadata, scope)
    }
}
