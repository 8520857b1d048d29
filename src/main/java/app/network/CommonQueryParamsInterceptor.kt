/*
 * Adds the provider's query parameters only to requests whose host is localhost, and passes every
 * other request through unchanged.
 */
package app.network

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CommonQueryParamsInterceptor(
    private val commonQueryParamsProvider: CommonQueryParamsProvider,
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }
        val requestBuilder = request.newBuilder()
        val urlBuilder = request.url.newBuilder()

        // runBlocking holds the OkHttp calling thread until the suspend provider returns, because
        // intercept has to return a Response synchronously.
        val commonParams = runBlocking {
            commonQueryParamsProvider.generateParams(null)
        }
        commonParams.forEach {
            // Each value goes through toString and is added rather than set, so a key already in
            // the URL appears twice.
            urlBuilder.addQueryParameter(it.key, it.value.toString())
        }

        requestBuilder.url(urlBuilder.build())
        return chain.proceed(requestBuilder.build())
    }
}
