package app.injection

import app.storage.StorageMetadata
import com.ixtenix.felis.core.networking.cache.NetworkCache
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import java.io.File

class CacheProvider(
    private val dirProvider: Provider<@JvmSuppressWildcards File>,
    private val storageMetadataProvider: Provider<StorageMetadata>,
    private val scopeProvider: Provider<@JvmSuppressWildcards CoroutineScope>
) : Factory<@JvmSuppressWildcards NetworkCache> {

    override fun get(): NetworkCache {
        // DoubleCheck.lazy defers dirProvider.get(), and its directory creation, until first use
        // and calls it at most once.
        return NetworkCache(
            DoubleCheck.lazy(dirProvider),
            storageMetadataProvider.get(),
            scopeProvider.get()
        )
    }
}
