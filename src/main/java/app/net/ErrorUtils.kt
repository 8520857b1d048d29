/*
 * Turns network failures into short log text and HTTP status codes. describeError first unwraps a
 * NetworkCallException to its cause. It then prints HTTP errors as their code plus message, names
 * timeouts and stream resets, and otherwise falls back to a full stack trace. isClientError builds
 * on the code lookup.
 */
package app.net

import com.ixtenix.felis.core.networking.client.FelisHttpClient
import com.ixtenix.felis.core.networking.client.NetworkCall
import java.io.PrintWriter
import java.io.StringWriter
import java.net.SocketTimeoutException
import okhttp3.internal.http2.StreamResetException
import retrofit2.HttpException

fun stackTraceToString(e: Throwable?): String {
    val sw = StringWriter()
    // A null throwable prints nothing, so the writer stays untouched.
    e?.printStackTrace(PrintWriter(sw))
    return sw.toString()
}

fun Throwable.describeError(): String {
    val e = if (this is NetworkCall.NetworkCallException && cause != null) cause else this

    return when (e) {
        is HttpException -> {
            var s = "HttpException ${e.code()}"
            if (e.message().isNotEmpty())
                s = s + ' ' + e.message()

            s
        }
        is NetworkCall.NetworkCallException -> {
            var s = "HttpException ${e.code}"
            if (!e.message.isNullOrEmpty())
                s = "$s ${e.message}"

            s
        }
        is SocketTimeoutException -> "timeout"
        is StreamResetException -> "reset"
        else -> stackTraceToString(e)
    }
}

fun getStatusCode(e: Throwable): Int? {
    return when (e) {
        is HttpException -> {
            e.code()
        }
        is FelisHttpClient.FelisHttpException -> {
            if (e.cause != null)
                // A FelisHttpException reports whatever status its cause chain carries, and null
                // when it has no cause.
                return getStatusCode(e.cause!!)

            null
        }
        is NetworkCall.NetworkCallException -> {
            e.code
        }
        else -> {
            null
        }
    }
}

fun Exception.isClientError(): Boolean {
    val code = getStatusCode(this)
    // Only 4xx codes other than 429 count, so 404 gives true while 429, 500 and a missing code
    // give false.
    return code != null && code != 429 && code in 400..499
}
