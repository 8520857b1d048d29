/*
 * Builds an always-enabled event in the remote-config-error group for a failed config download. p2
 * holds the base URL and a short description of the exception. p5 holds HTTP error details when
 * they can be found.
 */
package app.remoteconfig2

import sdk.common.base.core.analytics.event.LogEvent as AdEvent2
import com.ixtenix.felis.core.networking.client.NetworkCall
import retrofit2.HttpException
import provider.tracker.ThrowableFormatter

class DownloadErrorDetailsEvent(
    libraryVersion: String,
    baseUrl: String,
    exception: Exception
) : AdEvent2(
    groupId = "remote-config-error",
    eventId = "request-download-error-details",
    p1 = libraryVersion,
    p2 = "$baseUrl:${ThrowableFormatter.describe(exception)}",
    p5 = details(exception),
    alwaysEnabled = true
) {

    companion object {
        /**
         * Returns null when the unwrapped cause is null, is not an HttpException, or has no
         * response.
         */
        private fun details(exception: Exception): String? {
            // A NetworkCallException is unwrapped to its cause, so an HttpException wrapped inside it
            // still yields details.
            val cause = when (exception) {
                is NetworkCall.NetworkCallException -> exception.cause
                else -> exception
            }
            // For an HttpException, the result is the error body text followed by the request URL
            // in parentheses. If there is no error body, the template writes the text "null"
            // before the URL.
            return when (cause) {
                is HttpException -> cause.response()?.let { response ->
                    val url = response.raw().request.url.toString()
                    // string() reads the body to the end, so the error body can't be read again
                    // afterwards.
                    val body = response.errorBody()?.string()

                    "$body ($url)"
                }

                else -> null
            }
        }
    }

}
