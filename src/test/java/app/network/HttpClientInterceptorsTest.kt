/*
 * Sends real HTTP calls from OkHttp clients to a LoopbackBackend and checks what the interceptors
 * put on the requests it records. One client chains TrafficStatsInterceptor and
 * CommonQueryParamsInterceptor, with a params provider that returns fixed values. A second client
 * carries only HeaderInterceptor, whose environment answers only getUserAgentName. The backend is
 * stopped after each test.
 */
package app.network

import app.ads.EnvironmentInfo
import backend.LoopbackBackend
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import java.lang.reflect.Proxy
import java.net.InetAddress
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signing.SignatureType

@RunWith(RobolectricTestRunner::class)
class HttpClientInterceptorsTest {
    private val backend = LoopbackBackend()

    private val params = object : CommonQueryParamsProvider {
        // Fixed, recognisable values: had they been added to a request, they would show up in the
        // recorded query.
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = linkedMapOf("u" to "uid-1", "dW" to 1080)
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = emptyMap()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    // The order of app/injection/HttpClientProvider: traffic stats, then common query params.
    private val client = OkHttpClient.Builder()
        .addInterceptor(TrafficStatsInterceptor())
        .addInterceptor(CommonQueryParamsInterceptor(params))
        .build()

    /**
     * Executes synchronously and closes the response, so the backend has recorded the request by
     * the time this returns.
     */
    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().close()

    /**
     * Any method other than getUserAgentName throws, so a header filled from another
     * EnvironmentInfo call would fail the test.
     */
    private val environment = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EnvironmentInfo::class.java)) { _, method, _ ->
        if (method.name == "getUserAgentName") "FelisTest/1.0" else throw UnsupportedOperationException(method.name)
    } as EnvironmentInfo

    @After
    fun stop() = backend.stop()

    // Calls to localhost get them (FelisHttpClientTest); calls to any other host are left alone.
    @Test
    fun otherHostsDoNotGetTheCommonParams() {
        get("http://${InetAddress.getLoopbackAddress().hostAddress}:${backend.port}/rest/data?a=1")
        // The loopback address is given as a number rather than "localhost", so it counts as
        // another host; the recorded query holds only a=1.
        assertEquals(mapOf("a" to "1"), backend.requests.single().query)
    }

    @Test
    fun headersKeepWhatTheCallerSetAndFillTheRest() {
        val headers = OkHttpClient.Builder().addInterceptor(HeaderInterceptor(environment)).build()
        val url = "http://localhost:${backend.port}/rest/data"
        // The first call sets no headers; the second sets its own User-Agent and sends a text/xml
        // body.
        headers.newCall(Request.Builder().url(url).build()).execute().close()
        headers.newCall(Request.Builder().url(url).header("User-Agent", "Caller/2").post("<a/>".toRequestBody("text/xml".toMediaType())).build()).execute().close()
        // The first request got both defaults; the second kept the caller's User-Agent and its
        // body's content type, to which OkHttp adds the charset.
        assertEquals(listOf("application/json", "FelisTest/1.0"), backend.requests[0].headers.let { listOf(it["content-type"], it["user-agent"]) })
        assertEquals(listOf("text/xml; charset=utf-8", "Caller/2"), backend.requests[1].headers.let { listOf(it["content-type"], it["user-agent"]) })
    }
}
