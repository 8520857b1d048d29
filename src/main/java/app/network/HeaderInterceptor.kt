/*
 * Sets Content-Type and User-Agent on every request, keeping the values the request already has
 * and filling in defaults otherwise.
 */
package app.network

import app.ads.EnvironmentInfo
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class HeaderInterceptor(
    private val environmentInfo: EnvironmentInfo,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // A body's media type comes before an existing Content-Type header. application/json is
        // used only when both are absent, as with a bodiless GET.
        val contentType = originalRequest.body?.contentType() ?: originalRequest.headers["Content-Type"] ?: "application/json"
        requestBuilder.header("Content-Type", contentType.toString())

        val existingUserAgent = originalRequest.headers["User-Agent"]
        requestBuilder.header("User-Agent", existingUserAgent ?: environmentInfo.getUserAgentName())

        return chain.proceed(requestBuilder.build())
    }
}
