/*
 * Sends requests addressed to localhost to the scheme and host of the provider's base URL, keeping
 * the original path and query; other hosts pass through unchanged.
 */
package app.networking

import app.factories2.UrlProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class LocalhostRedirectInterceptor(
    private val urlProvider: UrlProvider
) : Interceptor {

    companion object LocalhostRedirectCompanion;

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.url.host != "localhost") {
            return chain.proceed(request)
        }
        // toHttpUrl throws IllegalArgumentException when the base URL is not a valid http or https
        // URL.
        val newUrl = urlProvider.getBaseUrl().toHttpUrl()
        val url = request.url.newBuilder()
        url.scheme(newUrl.scheme)
        url.host(newUrl.host)

        val newRequest = request.newBuilder()
            .url(url.build())
            .build()

        return chain.proceed(newRequest)
    }

}
