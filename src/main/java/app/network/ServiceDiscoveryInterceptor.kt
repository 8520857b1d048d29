package app.network

import app.factories2.ServiceDiscovery
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ServiceDiscoveryInterceptor(
    private val serviceDiscovery: ServiceDiscovery
) : Interceptor {
    companion object {
        private const val LOCALHOST = "localhost"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // localhost marks requests to redirect; scheme, host and port (the scheme's own unless the
        // base URL names one) are replaced, so path and query stay.
        if (request.url.host == LOCALHOST) {
            // Looked up on every matching request, so a changed base URL applies to the next call.
            val baseNetworkingUrl = serviceDiscovery.getBaseUrl().toHttpUrl()
            val newUrl = request.url.newBuilder()
                .scheme(baseNetworkingUrl.scheme)
                .host(baseNetworkingUrl.host)
                .port(baseNetworkingUrl.port)
                .build()
            val newRequest = request.newBuilder()
                .url(newUrl)
                .build()
            return chain.proceed(newRequest)
        }
        return chain.proceed(request)
    }
}
