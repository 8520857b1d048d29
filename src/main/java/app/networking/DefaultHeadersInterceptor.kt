package app.networking

import advertising.info.EnvironmentInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sets the Content-Type and User-Agent headers, keeping the values the request already has
 * and falling back to defaults otherwise.
 */
class DefaultHeadersInterceptor(
    private val userAgentProvider: EnvironmentInfo,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder().apply {
            // The body's media type wins over an existing Content-Type header; a request with
            // neither gets JSON.
            val contentType = request.body?.contentType()
                ?: request.header("Content-Type")
                ?: "application/json"
            header("Content-Type", contentType.toString())

            // An existing User-Agent is kept, and only a missing one is filled from the provider.
            header(
                "User-Agent",
                request.header("User-Agent") ?: userAgentProvider.userAgentName
            )
        }.build()

        return chain.proceed(newRequest)
    }
}
