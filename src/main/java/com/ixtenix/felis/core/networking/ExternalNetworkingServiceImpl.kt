/*
 * Sends GET or POST requests through ApiService on the injected dispatcher and returns the
 * response body as text. Caller headers are merged with signature values generated from
 * signatureKey. The HTTP method then selects the ApiService call. Any unsuccessful status becomes
 * a NetworkingException that carries the status code and message.
 */
package com.ixtenix.felis.core.networking

import app.di7.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import javax.inject.Provider
import signing.SignatureType
import app.util4.EmptyInputStream
import app.util4.toStringValueMap

internal class ExternalNetworkingServiceImpl(
    private val restApi: Provider<ApiService>,
    private val commonQueryParamsProvider: Provider<CommonQueryParamsProvider>,
    private val dispatcher: CoroutineDispatcher
) : NetworkingService {
    @Throws(NetworkingService.NetworkingException::class)
    override suspend fun fetch(
        method: NetworkingService.HttpMethod,
        path: String,
        jsonBody: String?,
        queryHeaders: Map<String, String>,
        queryParams: Map<String, String>,
        signatureKey: String?
    ): Any = withContext(dispatcher) {
        val query = mutableMapOf<String, String>().apply {
            // add provided custom headers to the headers
            putAll(queryHeaders)

            // Signature values are added after the caller headers, so they overwrite any caller
            // header with the same name.
            if (signatureKey != null) {
                // Generate signature headers
                val signatureHeaders = commonQueryParamsProvider.get()
                    .generateSignatureParams(SignatureType.Custom(signatureKey))
                putAll(signatureHeaders.toStringValueMap())
            }
        }

        val response = when (method) {
            NetworkingService.HttpMethod.GET -> {
                // GET cannot carry a body, so a non-null jsonBody throws IllegalStateException
                // before any request is sent.
                check(jsonBody == null) { "Non-body HTTP method cannot contain jsonBody." }
                restApi.get().getResponse(path, queryParams, query)
            }

            NetworkingService.HttpMethod.POST ->
                if (jsonBody != null) {
                    val requestBody = jsonBody.toRequestBody("application/json".toMediaTypeOrNull())
                    restApi.get().postWithBody(path, queryParams, query, requestBody)
                } else {
                    restApi.get().postResponse(path, queryParams, query)
                }
        }

        // Checked on the raw OkHttp response, so any status outside 200 to 299 throws.
        if (!response.raw().isSuccessful) {
            throw NetworkingService.NetworkingException(response.raw().code, response.raw().message)
        }

        // A missing body yields an EmptyInputStream instead of a String, so callers of this Any
        // result can receive either type.
        response.body()?.source()?.readUtf8() ?: EmptyInputStream()
    }
}
