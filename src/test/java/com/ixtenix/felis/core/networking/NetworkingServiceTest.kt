/*
 * Runs the NetworkingService that NetworkingServiceFactory builds over Retrofit against a
 * LoopbackBackend on a local port. The backend answers with a JSON echo of method, path and a
 * params count, and it records each request with its query and headers, so the test checks what
 * reached the wire. The params provider adds no common params or headers. Its only signature param
 * is "sig", set to the signature type's magic value.
 */
package com.ixtenix.felis.core.networking

import backend.LoopbackBackend
import com.squareup.moshi.Moshi
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import modules.NetworkingApiFactory
import network.NetworkingServiceFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import signing.SignatureType

class NetworkingServiceTest {
    private val backend = LoopbackBackend()

    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = emptyMap()
        // The cast means this only works when the service passes a SignatureType.Custom. In the
        // first call the key "key" comes back as sig=key.
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> =
            mapOf("sig" to (signatureType as SignatureType.Custom).signatureMagic)
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    private val retrofit = Retrofit.Builder().baseUrl("http://localhost:${backend.port}/").client(OkHttpClient())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build())).build()

    /**
     * Each dependency is a Provider around a fixed instance, and get() builds the one service the
     * test uses.
     */
    private val service = NetworkingServiceFactory(NetworkingApiFactory(Provider { retrofit }), Provider { params }, Provider { Dispatchers.IO }).get()

    @After
    fun stop() = backend.stop()

    // A signed GET carries the caller's header map with the signature added (in the query string,
    // as the service's annotations send it); a POST with a body goes out as JSON; an error status
    // comes back as NetworkingException with its code.
    @Test
    fun signedCallsReachThePathAndErrorsCarryTheCode() = runBlocking {
        val body = service.fetch(NetworkingService.HttpMethod.GET, "rest/a", null, mapOf("x-h" to "1"), emptyMap(), "key")
        // params is 2, matching the two query entries x-h and sig checked on the next line.
        assertEquals("{\"method\":\"GET\",\"path\":\"/rest/a\",\"params\":2}", body)
        assertEquals(mapOf("x-h" to "1", "sig" to "key"), backend.requests.single().query)

        // A null signature key and no headers; only the method and the content type are checked
        // for this call.
        service.fetch(NetworkingService.HttpMethod.POST, "rest/b", "{}", emptyMap(), emptyMap(), null)
        assertEquals("POST" to "application/json; charset=utf-8", backend.requests[1].method to backend.requests[1].headers["content-type"])

        // Sets a 500 status for /rest/c so the next call fails with that code.
        backend.respond("/rest/c", 500)
        val error = runCatching { service.fetch(NetworkingService.HttpMethod.GET, "rest/c", null, emptyMap(), emptyMap(), null) }
            .exceptionOrNull()
        assertTrue(error is NetworkingService.NetworkingException && error.code == 500)
    }
}
