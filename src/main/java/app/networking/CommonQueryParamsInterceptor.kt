/*
 * For requests whose host is exactly localhost, appends every parameter from the provider to the
 * URL; requests to other hosts pass through unchanged.
 */
package app.networking

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds provided query parameters to the request only when its host is localhost.
 */
class CommonQueryParamsInterceptor(
    private val queryParamsProvider: CommonQueryParamsProvider
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }

        val url = request.url.newBuilder()

        // intercept cannot suspend, so this blocks the OkHttp calling thread until the suspending
        // provider returns.
        val params = runBlocking {
            queryParamsProvider.generateParams(null)
        }

        // addQueryParameter appends, so a key already in the URL gains a second entry instead of
        // being replaced.
        params.forEach { (key, value) ->
            url.addQueryParameter(key, value.toString())
        }

        val newRequest = request.newBuilder()
            .url(url.build())
            .build()

        return chain.proceed(newRequest)
    }

}
