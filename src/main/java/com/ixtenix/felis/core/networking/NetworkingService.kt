package com.ixtenix.felis.core.networking

/** Runs a call to any backend path, optionally signed with a caller's key. */
interface NetworkingService {
    enum class HttpMethod { GET, POST }

    class NetworkingException(val code: Int, message: String) : Exception(message)

    @Throws(NetworkingException::class)
    suspend fun fetch(
        method: HttpMethod,
        path: String,
        jsonBody: String?,
        queryHeaders: Map<String, String>,
        queryParams: Map<String, String>,
        signatureKey: String?
    ): Any
}
