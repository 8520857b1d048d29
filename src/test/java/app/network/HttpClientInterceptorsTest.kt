package app.network

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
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
    // Loopback backend: answers every path with the query it received.
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = (exchange.requestURI.rawQuery ?: "").toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val port = server.address.port

    private val params = object : CommonQueryParamsProvider {
        override suspend fun generateParams(signatureType: SignatureType?): Map<String, Any> = linkedMapOf("u" to "uid-1", "dW" to 1080)
        override suspend fun generateSignatureParams(signatureType: SignatureType, timestamp: Long): Map<String, Any> = emptyMap()
        override fun buildHeaders(signatureType: SignatureType?, signatureKey: String): MutableMap<String, Any> = mutableMapOf()
    }

    // The order of app/injection/HttpClientProvider: traffic stats, then common query params.
    private val client = OkHttpClient.Builder()
        .addInterceptor(TrafficStatsInterceptor())
        .addInterceptor(CommonQueryParamsInterceptor(params))
        .build()

    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    @After
    fun stop() = server.stop(0)

    @Test
    fun localhostRequestsGetTheCommonParams() {
        assertEquals("a=1&u=uid-1&dW=1080", get("http://localhost:$port/rest/data?a=1"))
    }

    @Test
    fun otherHostsAreLeftAlone() {
        assertEquals("a=1", get("http://${InetAddress.getLoopbackAddress().hostAddress}:$port/rest/data?a=1"))
    }
}
