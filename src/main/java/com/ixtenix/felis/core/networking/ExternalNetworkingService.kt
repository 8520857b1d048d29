/*
 * Performs HTTP GET or POST calls with OkHttp on the IO dispatcher and hands back a successful
 * body as an InputStream. fetch merges the caller's headers with optional signature parameters,
 * picks get or post, and turns a non-success status into NetworkingException. Both paths append
 * payload to url as a path suffix. GET encodes the query parameters into the URL, while POST sends
 * them as a JSON object body. execute wraps the raw OkHttp response in a Retrofit Response so
 * fetch can test success the same way for both.
 */
package com.ixtenix.felis.core.networking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject
import retrofit2.Response
import com.ixtenix.felis.core.networking.NetworkingService.HttpMethod
import com.ixtenix.felis.core.networking.NetworkingService.NetworkingException
import signing.SignatureType
import app.util2.EmptyInputStream
import app.util4.toStringValueMap as toStringMap
import java.io.InputStream
import javax.inject.Provider

internal class ExternalNetworkingService(
    private val clientProvider: Provider<OkHttpClient>,
    private val commonQueryParamsProvider: Provider<CommonQueryParamsProvider>
) {

    suspend fun fetch(
        url: String,
        method: HttpMethod,
        queryParams: Map<String, String> = emptyMap(),
        headers: Map<String, String> = emptyMap(),
        payload: String = "",
        signature: String? = null
    ): InputStream =withContext(Dispatchers.IO) {

        val responseHeaders = LinkedHashMap<String, String>().apply {
            putAll(headers)
            // Signature parameters go into the headers, not the query, and overwrite caller
            // headers with the same key because they are put last.
            if (signature != null) {
                val commonParams =
                    commonQueryParamsProvider.get()
                        .generateSignatureParams(SignatureType.Custom(signature))
                putAll(commonParams.toStringMap())
            }
        }
        val response = when (method) {
            HttpMethod.GET -> get(url, payload, responseHeaders, queryParams)
            HttpMethod.POST -> post(url, payload, responseHeaders, queryParams)
        }
        if (response.isSuccessful) {
            response.body()?.byteStream() ?: EmptyInputStream()
        } else {
            // The error body is closed before throwing; only the status code and message reach the
            // caller.
            response.errorBody()?.close()
            throw NetworkingException(response.code(), response.message())
        }
    }

    private suspend fun get(
        url: String,
        urlPath: String,
        headers: Map<String, String>,
        queryParams: Map<String, String>
    ): Response<ResponseBody> {
        // Query parameters are added through the URL builder so they get encoded
        val requestURL = "$url$urlPath".toHttpUrl().newBuilder().apply {
            queryParams.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        val request = Request.Builder().url(requestURL).headers(headers.toHeaders()).get().build()
        return execute(request)
    }

    private suspend fun post(
        url: String,
        urlPath: String,
        headers: Map<String, String>,
        queryParams: Map<String, String>
    ): Response<ResponseBody> {
        val requestURLString = "$url$urlPath"
        // For example, queryParams {a=1} becomes the body {"a":"1"}, and the URL carries no query
        // string.
        val body = jsonPayload(queryParams).toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder().url(requestURLString).headers(headers.toHeaders()).post(body).build()
        return execute(request)
    }

    private fun execute(request: Request): Response<ResponseBody> {
        val rawResponse = clientProvider.get().newCall(request).execute()
        // A missing body is replaced with an empty one so that both Response.success and
        // Response.error can be built.
        val body = rawResponse.body ?: "".toResponseBody()
        return if (rawResponse.isSuccessful) Response.success(body, rawResponse) else Response.error(body, rawResponse)
    }

    private fun jsonPayload(queryParams: Map<String, String>): String = JSONObject(queryParams).toString()
}
