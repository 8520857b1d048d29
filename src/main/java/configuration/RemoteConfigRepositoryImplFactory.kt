/*
 * Builds a new RemoteConfigRepositoryImpl on each get(). It joins this package's chain: the
 * downloader from ConfigDownloaderFactory, the file store from ConfigFileStoreFactory and the
 * cache from ConfigCacheFactory. Eleven dependencies are resolved when the repository is built.
 * The uid retriever, service discovery and analytics are handed over as providers, so the
 * repository itself decides when, and how often, they are read.
 */
package configuration

import app.ads.EnvironmentInfo
import app.factories2.ServiceDiscovery
import app.factory.Analytics
import app.net.JsonCodec
import app.provider.UidRetriever
import app.util3.ConfigMapper
import application.ApplicationState
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The suppression covers the three casts in get(): the constructor wants an invariant Provider<T>
 * where these fields are Provider<out T>, and a provider of a subtype still yields only values of
 * T.
 */
@Suppress("UNCHECKED_CAST")
class RemoteConfigRepositoryImplFactory(
    private val applicationStateProvider: Provider<out ApplicationState>,
    private val networkProvider: Provider<ConfigDownloader>,
    private val metadataProvider: Provider<ConfigFileStore>,
    private val mapperProvider: Provider<ConfigMapper>,
    private val jsonParserProvider: Provider<out JsonCodec>,
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val cacheProvider: Provider<ConfigCache>,
    private val uidRetrieverProvider: Provider<out UidRetriever>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val serviceDiscoveryProvider: Provider<out ServiceDiscovery>,
    private val analyticsProvider: Provider<out Analytics>,
    private val scopeProvider: Provider<CoroutineScope>,
    private val mainDispatcherProvider: Provider<CoroutineDispatcher>,
    private val defaultDispatcherProvider: Provider<CoroutineDispatcher>,
) : Factory<RemoteConfigRepositoryImpl> {
    /**
     * Arguments are positional, so their order must follow the constructor. The two dispatchers
     * share the type CoroutineDispatcher and are told apart only by position, the main one before
     * the default one; swapping them would still compile.
     */
    override fun get(): RemoteConfigRepositoryImpl =
        RemoteConfigRepositoryImpl(
            applicationStateProvider.get(),
            networkProvider.get(),
            metadataProvider.get(),
            mapperProvider.get(),
            jsonParserProvider.get(),
            connectivityObserverProvider.get(),
            cacheProvider.get(),
            uidRetrieverProvider as Provider<UidRetriever>,
            environmentInfoProvider.get(),
            serviceDiscoveryProvider as Provider<ServiceDiscovery>,
            analyticsProvider as Provider<Analytics>,
            scopeProvider.get(),
            mainDispatcherProvider.get(),
            defaultDispatcherProvider.get(),
        )
}
