package com.ixtenix.compliance.api.service.networking

import network.NetworkMethod
import java.io.InputStream

/**
 * How the compliance module reaches its backend; the app hands in its own HTTP client
 * (app/networking/NetworkingServiceAdapter). Throws network.NetworkFailure on an error status.
 * [headers] go out with the signature in the query, [params] as HTTP headers; the request is
 * signed with the key [requestId] when one is given.
 */
interface NetworkingService {
    suspend fun fetch(
        method: NetworkMethod,
        url: String,
        body: String? = null,
        headers: Map<String, String> = emptyMap(),
        params: Map<String, String> = emptyMap(),
        requestId: String? = null,
    ): InputStream
}
