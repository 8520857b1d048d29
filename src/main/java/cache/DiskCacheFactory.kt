package cache

import dagger.internal.DoubleCheck
import dagger.internal.Factory
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

class DiskCacheFactory(
    private val dirProvider: Provider<File>,
    private val dispatcherProvider: Provider<CoroutineDispatcher>,
) : Factory<DiskCache> {
    // The directory is read on the first metadata access, not here.
    override fun get(): DiskCache = DiskCache(dispatcherProvider.get(), DoubleCheck.lazy(dirProvider))
}
