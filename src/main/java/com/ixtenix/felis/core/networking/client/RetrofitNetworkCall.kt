/*
 * Adapts a Retrofit call to NetworkCall: execute runs it synchronously, turns any failure or
 * non-2xx response into NetworkCallException, and returns the body text with a cache time read
 * from the Cache-Control max-age.
 */
package com.ixtenix.felis.core.networking.client

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.io.IOException
import java.util.concurrent.TimeUnit
import app.network.TaskResult
import okhttp3.ResponseBody
import retrofit2.Call

@PublishedApi
internal class RetrofitNetworkCall(private var call: Call<ResponseBody>) : NetworkCall {
    @Throws(NetworkCall.NetworkCallException::class, IOException::class)
    override suspend fun execute(): TaskResult {
        val result = runCatching {
            // An executed or cancelled call cannot be executed again (a retry), so a fresh clone
            // replaces it.
            if (call.isExecuted || call.isCanceled) {
                call = call.clone()
            }

            call.execute()
        }

        // Every exception from the call, including IOException, is rewrapped, with the original
        // kept as the cause.
        if (result.isFailure) {
            val error = result.exceptionOrNull()!!
            throw NetworkCall.NetworkCallException(
                message = error.message,
                cause = error,
            )
        }

        val response = result.getOrThrow()
        val raw = response.raw()

        // With no error body the message becomes the text "null", because toString is called on a
        // null string.
        if (!raw.isSuccessful) {
            throw NetworkCall.NetworkCallException(
                code = raw.code,
                message = response.errorBody()?.string().toString(),
            )
        }

        val timeoutHeader = raw.headers["Cache-Control"]
        val body = response.body()?.string()

        // For "public, max-age=300" the captured digits give 300 s, so 300000 ms; a missing
        // header, no match or an overflowing number gives 0.
        return TaskResult(
            data = body,
            maxCacheTime = TimeUnit.SECONDS.toMillis(
                timeoutHeader?.let(maxAgePattern::find)
                    ?.groups?.get(1)?.value?.toLongOrNull()
                    ?: 0L,
            ),
        )
    }

    override fun buildUrl(commonQueryParamsProvider: CommonQueryParamsProvider): String {
        val originalUrl = call.request().url
        // Only localhost URLs get the common query parameters appended; afterwards every s and t
        // parameter is dropped, including any the provider added.
        val url = if (originalUrl.host == "localhost") {
            originalUrl.newBuilder().apply {
                commonQueryParamsProvider.buildHeaders(null, "").forEach {
                    addQueryParameter(it.key, it.value.toString())
                }

                removeAllQueryParameters("s")
                removeAllQueryParameters("t")
            }.build()
        } else {
            originalUrl
        }

        return url.toString()
    }

    companion object {
        private val maxAgePattern = "max-age=([0-9]+)".toRegex()
    }
}
