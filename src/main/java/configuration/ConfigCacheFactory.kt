/*
 * Builds a new ConfigCache on each get(). The storage cache and the file store are taken from
 * their providers at once. The other two providers are wrapped in DoubleCheck.lazy, so each is
 * read at most once per cache.
 */
package configuration

import app.ads.EnvironmentInfo
import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.cache.StorageCache
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The suppression covers the casts below: DoubleCheck.lazy wants an invariant Provider<T>, and a
 * Provider<out T> still yields only values of T.
 */
@Suppress("UNCHECKED_CAST")
class ConfigCacheFactory(
    private val storageCacheProvider: Provider<StorageCache>,
    private val fileStoreProvider: Provider<ConfigFileStore>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val serviceDiscoveryProvider: Provider<out ServiceDiscovery>,
) : Factory<ConfigCache> {
    // The environment and the service discovery are read lazily, on the first load.
    override fun get(): ConfigCache =
        ConfigCache(
            storageCacheProvider.get(),
            fileStoreProvider.get(),
            DoubleCheck.lazy(environmentInfoProvider as Provider<EnvironmentInfo>),
            DoubleCheck.lazy(serviceDiscoveryProvider as Provider<ServiceDiscovery>),
        )
}
