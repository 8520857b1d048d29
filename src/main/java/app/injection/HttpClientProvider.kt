package app.injection

import app.ads.EnvironmentInfo
import app.network.ContextInterceptor
import app.network.CommonQueryParamsInterceptor
import app.network.HeaderInterceptor
import app.network.ServiceDiscoveryInterceptor
import app.network.TrafficStatsInterceptor
import app.prefs2.ServiceDiscovery
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

class HttpClientProvider(
    val dispatcherProvider: xv.a_2<CoroutineDispatcher>,
    val environmentInfoProvider: xv.a_2<EnvironmentInfo>,
    val serviceDiscoveryProvider: xv.a_2<ServiceDiscovery>,
    val commonQueryParamsProvider: xv.a_2<CommonQueryParamsProvider>,
    val customInterceptorsProvider: xv.a_2<List<ContextInterceptor>>,
) : iv.c_2<qx.d0_2> {

    override fun get(): qx.d0_2 {
        val coroutineDispatcher = dispatcherProvider.get()
        val environmentInfo = environmentInfoProvider.get()
        val serviceDiscovery = serviceDiscoveryProvider.get()
        val commonQueryParams = commonQueryParamsProvider.get()
        val customInterceptors = customInterceptorsProvider.get()
        val newBuilder = qx.d0_2().c()
        // 30_000 ms is 30 seconds; both builder timeouts use this value.
        newBuilder.d(30_000L, TimeUnit.MILLISECONDS)
        newBuilder.c(30_000L, TimeUnit.MILLISECONDS)
        // The result of yw.p0_2.a must be an ExecutorService, or this cast throws
        // ClassCastException.
        val executorService = yw.p0_2.a(coroutineDispatcher) as ExecutorService
        val dispatcher = qx.s_2()
        dispatcher.a = executorService
        newBuilder.a = dispatcher
        // Interceptors are added in order: traffic stats, headers, common query params, service
        // discovery, then custom ones last.
        newBuilder.a(TrafficStatsInterceptor())
        newBuilder.a(HeaderInterceptor(environmentInfo))
        newBuilder.a(CommonQueryParamsInterceptor(commonQueryParams))
        newBuilder.a(ServiceDiscoveryInterceptor(serviceDiscovery))
        for (interceptor in customInterceptors) {
            newBuilder.a(interceptor)
        }
        return qx.d0_2(newBuilder)
    }
}
