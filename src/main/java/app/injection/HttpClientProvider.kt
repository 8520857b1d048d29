/*
 * Builds the app's OkHttpClient with 30-second connect and read timeouts, runs its asynchronous
 * calls on the injected coroutine dispatcher's executor, and installs a fixed chain of
 * interceptors followed by the injected extra ones. Each get call resolves all five providers and
 * returns a new client.
 */
package app.injection

import app.ads.EnvironmentInfo
import app.network.ContextInterceptor
import app.network.CommonQueryParamsInterceptor
import app.network.HeaderInterceptor
import app.network.ServiceDiscoveryInterceptor
import app.network.TrafficStatsInterceptor
import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

class HttpClientProvider(
    val dispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    val environmentInfoProvider: javax.inject.Provider<EnvironmentInfo>,
    val serviceDiscoveryProvider: javax.inject.Provider<ServiceDiscovery>,
    val commonQueryParamsProvider: javax.inject.Provider<CommonQueryParamsProvider>,
    val customInterceptorsProvider: javax.inject.Provider<List<ContextInterceptor>>,
) : dagger.internal.Factory<OkHttpClient> {

    override fun get(): OkHttpClient {
        val coroutineDispatcher = dispatcherProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val serviceDiscovery = serviceDiscoveryProvider.get()
        val commonQueryParams = commonQueryParamsProvider.get()
        val customInterceptors = customInterceptorsProvider.get()
        // Starts from a default OkHttpClient's builder, so any setting not changed below keeps
        // OkHttp's default.
        val newBuilder = OkHttpClient().newBuilder()
        // 30_000 ms is 30 seconds; the write timeout is left at its default.
        newBuilder.connectTimeout(30_000L, TimeUnit.MILLISECONDS)
        newBuilder.readTimeout(30_000L, TimeUnit.MILLISECONDS)
        // The result of asExecutor must be an ExecutorService, or this cast throws
        // ClassCastException.
        val executorService = coroutineDispatcher.asExecutor() as ExecutorService
        // OkHttp's Dispatcher runs enqueued calls on this executor, so they share threads with the
        // coroutine dispatcher.
        newBuilder.dispatcher(Dispatcher(executorService))
        // Application interceptors run in the order added: traffic stats, headers, common query
        // params, service discovery, then each custom interceptor, so the custom ones see the
        // request after the built-in ones have changed it.
        newBuilder.addInterceptor(TrafficStatsInterceptor())
        newBuilder.addInterceptor(HeaderInterceptor(environmentInfo))
        newBuilder.addInterceptor(CommonQueryParamsInterceptor(commonQueryParams))
        newBuilder.addInterceptor(ServiceDiscoveryInterceptor(serviceDiscovery))
        for (interceptor in customInterceptors) {
            newBuilder.addInterceptor(interceptor)
        }
        return newBuilder.build()
    }
}
