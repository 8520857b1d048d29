package configuration

import app.ads.EnvironmentInfo
import app.factories2.ServiceDiscovery
import app.factory.Analytics
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher

@Suppress("UNCHECKED_CAST")
class ConfigDownloaderFactory(
    private val apiProvider: Provider<ConfigApi>,
    private val serviceDiscoveryProvider: Provider<out ServiceDiscovery>,
    private val connectivityObserverProvider: Provider<ConnectivityObserver>,
    private val queryParamsProvider: Provider<out CommonQueryParamsProvider>,
    private val analyticsProvider: Provider<out Analytics>,
    private val environmentInfoProvider: Provider<out EnvironmentInfo>,
    private val networkDispatcherProvider: Provider<out CoroutineDispatcher>,
) : Factory<ConfigDownloader> {
    override fun get(): ConfigDownloader =
        ConfigDownloader(
            apiProvider,
            serviceDiscoveryProvider as Provider<ServiceDiscovery>,
            connectivityObserverProvider.get(),
            queryParamsProvider as Provider<CommonQueryParamsProvider>,
            analyticsProvider as Provider<Analytics>,
            environmentInfoProvider.get(),
            networkDispatcherProvider.get(),
        )
}
