/*
 * Dagger factory that builds the OkHttpClient, runs OkHttp's call dispatcher on a coroutine
 * dispatcher, and chains four fixed interceptors followed by any extra ones. The injected
 * environment info, service discovery and common query parameters each feed one fixed interceptor.
 * The extra interceptors come from a separate list factory. Each get call builds a new client.
 */
package app.service

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import app.networking.DefaultHeadersInterceptor
import app.networking.CommonQueryParamsInterceptor
import app.networking.LocalhostRedirectInterceptor
import app.networking.TrafficStatsInterceptor
import advertising.info.EnvironmentInfo
import app.util4.CoroutineExecutorService
import app.factories2.ServiceDiscovery
import java.util.concurrent.TimeUnit

class OkHttpClientProvider(
    private val dispatcherProvider: javax.inject.Provider<CoroutineDispatcher>,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val serviceDiscoveryProvider: InternalServiceProvider,
    private val commonQueryParamsProvider: javax.inject.Provider<CommonQueryParamsProvider>,
    private val customInterceptorsProvider: EmptyServiceListProvider
) : dagger.internal.Factory<OkHttpClient> {

    override fun get(): OkHttpClient {
        val dispatcher = dispatcherProvider.get()
        // Both factories are untyped, so their results are cast; a wrong type throws
        // ClassCastException here.
        val environmentInfo = environmentInfoProvider.get() as EnvironmentInfo
        val serviceDiscovery = serviceDiscoveryProvider.get() as ServiceDiscovery
        val commonQueryParams = commonQueryParamsProvider.get()
        val customInterceptors = customInterceptorsProvider.get()
        // Connect and read timeouts are 30000 ms each. Application interceptors run in the order
        // they are added, so traffic stats, default headers, query parameters and the localhost
        // redirect all run before any extra interceptor.
        val okHttpBuilder = OkHttpClient().newBuilder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .dispatcher(Dispatcher(CoroutineExecutorService(dispatcher)))
            .addInterceptor(TrafficStatsInterceptor())
            .addInterceptor(DefaultHeadersInterceptor(environmentInfo))
            .addInterceptor(CommonQueryParamsInterceptor(commonQueryParams))
            .addInterceptor(LocalhostRedirectInterceptor(serviceDiscovery))

        // map is used only for its side effect of appending each extra interceptor after the fixed
        // four; the resulting list is discarded.
        customInterceptors.map { okHttpBuilder.addInterceptor(it) }

        return okHttpBuilder.build()
    }
}
