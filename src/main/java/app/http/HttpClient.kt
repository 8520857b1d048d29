/*
 * Provides one shared, lazily built OkHttp client and two ways to send a GET with the same
 * headers. enqueueGetRequest hands the call to the client's dispatcher and reports through
 * callbacks. makeGetRequest switches to the IO dispatcher and blocks on execute. Both treat only
 * status 200 as success: any other code becomes an error message or a null body. The User-Agent
 * header comes from the http.agent system property by default and is left out when it is null.
 */
package app.http

import app.util4.CoroutineExecutorService
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

val TIMEOUT = 10.seconds

/**
 * Follows redirects; connect, read and write each time out after [TIMEOUT]; calls run on an
 * executor over the IO dispatcher.
 */
val client: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .followRedirects(true)
        .followSslRedirects(true)
        .connectTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .readTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .writeTimeout(TIMEOUT.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        .dispatcher(Dispatcher(CoroutineExecutorService(Dispatchers.IO)))
        .build()
}

@Throws(IOException::class, IllegalStateException::class, IllegalArgumentException::class)
fun enqueueGet(url: String) = enqueueGetRequest(url, null, NoOpStringCallback(), NoOpStringCallback())

@Throws(IOException::class, IllegalStateException::class, IllegalArgumentException::class)
fun enqueueGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent"),
    onSuccess: (String) -> Unit = NoOpStringCallback(),
    onError: (String) -> Unit = NoOpStringCallback()
) {
    // OkHttp's url() throws IllegalArgumentException for a string that isn't a valid http or https
    // URL, so a bad url fails here before any call is made.
    val request = Request.Builder().apply {
        url(url)
        get()
        if (userAgent != null) {
            addHeader("User-Agent", userAgent)
        }
        addHeader("Accept", "*/*")
    }.build()

    // enqueue returns at once, so both callbacks run later on a dispatcher thread rather than the
    // caller's thread.
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // An exception with no message is reported as an empty string.
            onError(e.message ?: "")
        }

        override fun onResponse(call: Call, response: Response) {
            val code = response.code
            // The whole body is read into memory. Both a non-200 code and a missing body end in
            // onError with the code; for example, a 404 gives "Response code is 404".
            val body = response.body?.string()?.let {
                when (code) {
                    200 -> it
                    else -> null
                }
            }
            if (body == null) onError("Response code is $code")
            else {
                onSuccess(body)
            }
        }
    })
}

@Throws(IOException::class)
suspend fun makeGetRequest(
    url: String,
    userAgent: String? = System.getProperty("http.agent")
): HttpResponse = withContext(Dispatchers.IO) {
    val request = Request.Builder().apply {
        url(url)
        get()
        if (userAgent != null) {
            addHeader("User-Agent", userAgent)
        }
        addHeader("Accept", "*/*")
    }.build()

    // use closes the response even if reading the body throws. A network failure from execute
    // propagates to the caller as IOException.
    client.newCall(request).execute().use { response ->
        // The body is only read for a successful response
        HttpResponse(body = if (response.code == 200) response.body?.string() else null)
    }
}
