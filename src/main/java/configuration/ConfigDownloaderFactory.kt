/*
 * Dagger factory for ConfigDownloader, the RemoteConfigFetcher. Its request params come from
 * ConfigRequestParams and its body from ConfigFetcher, both built by factories in this package.
 * Because the body's own factory asks for a Config, holding the body lazily means that Config is
 * only requested when a fetcher first needs a body. The connectivity observer, environment info
 * and network dispatcher are read at construction instead.
 */
package configuration

import app.ads.EnvironmentInfo
import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import engine.Analytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

/** Builds a new RemoteConfigFetcher on each get(); the API, hosts, params, body and analytics are resolved on first use. */
class ConfigDownloaderFactory(
    private val apiProvider: Provider<ConfigApi>,
    private val serviceDiscoveryProvider: Provider<ServiceDiscovery>,
    private val connectivityObserverProvider: Provider<out ConnectivityObserver>,
    private val requestParamsProvider: Provider<ConfigRequestParams>,
    private val postBodyProvider: Provider<ConfigFetcher>,
    private val analyticsProvider: Provider<Analytics>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val networkDispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<ConfigDownloader> {
    /**
     * No cast is needed here: the providers wrapped in DoubleCheck.lazy are declared invariant,
     * and only the out-projected ones are read straight with get().
     */
    override fun get(): ConfigDownloader =
        ConfigDownloader(
            DoubleCheck.lazy(apiProvider),
            DoubleCheck.lazy(serviceDiscoveryProvider),
            connectivityObserverProvider.get(),
            DoubleCheck.lazy(requestParamsProvider),
            DoubleCheck.lazy(postBodyProvider),
            DoubleCheck.lazy(analyticsProvider),
            environmentInfoProvider.get(),
            networkDispatcherProvider.get(),
        )
}
